/*
 * Stand-in for the native libraries behind the project's JNI classes (the scale driver DLL and
 * the LiveData DLL, Windows libraries this machine lacks). Each native method of those classes is
 * answered here by handing it, with its object and arguments, to the Java class
 * standin.jni.NativeBridge, which passes it to the stand-in device implementation chosen by a
 * system property (see NativeBridge). Exceptions the implementation throws reach the caller of
 * the native method unchanged.
 */
#ifndef STANDIN_BRIDGE_H
#define STANDIN_BRIDGE_H

#include <jni.h>
#include <stdarg.h>

/* Calls NativeBridge.call(owner, method, self, args) and returns its result (NULL when it threw). */
static inline jobject standin_call(JNIEnv *env, const char *owner, const char *method, jobject self, int argc, ...)
{
    jclass bridge = (*env)->FindClass(env, "standin/jni/NativeBridge");
    if (bridge == NULL) return NULL;
    jmethodID call = (*env)->GetStaticMethodID(env, bridge, "call",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    if (call == NULL) return NULL;
    jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray args = (*env)->NewObjectArray(env, argc, objectClass, NULL);
    if (args == NULL) return NULL;
    va_list ap;
    va_start(ap, argc);
    for (int i = 0; i < argc; i++) {
        (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    }
    va_end(ap);
    jstring jowner = (*env)->NewStringUTF(env, owner);
    jstring jmethod = (*env)->NewStringUTF(env, method);
    return (*env)->CallStaticObjectMethod(env, bridge, call, jowner, jmethod, self, args);
}

static inline jobject standin_box_boolean(JNIEnv *env, jboolean value)
{
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(Z)Ljava/lang/Boolean;");
    return (*env)->CallStaticObjectMethod(env, c, m, value);
}

static inline jobject standin_box_int(JNIEnv *env, jint value)
{
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, c, m, value);
}

static inline jboolean standin_unbox_boolean(JNIEnv *env, jobject value)
{
    if (value == NULL || (*env)->ExceptionCheck(env)) return JNI_FALSE;
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID m = (*env)->GetMethodID(env, c, "booleanValue", "()Z");
    return (*env)->CallBooleanMethod(env, value, m);
}

#endif
