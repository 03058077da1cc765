/*
 * Stand-in for the scale driver DLL (library "scalesdriver", named by NativeLibs in the bundle
 * com/lorvetro/scales/driver/ScalesDriver.properties): answers the native methods of
 * com.lorvetro.scales.driver.ScalesDriverJNI through standin.jni.NativeBridge (default
 * implementation: standin.scales.SimulatedScale). Build:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libscalesdriver.so scalesdriver.c
 */
#include "standin_bridge.h"

#define OWNER "com.lorvetro.scales.driver.ScalesDriverJNI"
#define JNI_NAME(m) Java_com_lorvetro_scales_driver_ScalesDriverJNI_##m

#define NATIVE0(m) \
    JNIEXPORT jstring JNICALL JNI_NAME(m)(JNIEnv *env, jobject self) \
    { return (jstring) standin_call(env, OWNER, #m, self, 0); }

NATIVE0(init)
NATIVE0(createLogObject)
NATIVE0(deleteLogObject)
NATIVE0(deinit)
NATIVE0(unload)
NATIVE0(calibrate)
NATIVE0(adjust)
NATIVE0(zero)
NATIVE0(reset)
NATIVE0(id)
NATIVE0(tareWeighed)

JNIEXPORT jstring JNICALL JNI_NAME(setProperty)(JNIEnv *env, jobject self, jstring name, jstring value)
{ return (jstring) standin_call(env, OWNER, "setProperty", self, 2, name, value); }

JNIEXPORT jstring JNICALL JNI_NAME(load)(JNIEnv *env, jobject self, jstring protocol, jstring com, jstring scalesNo)
{ return (jstring) standin_call(env, OWNER, "load", self, 3, protocol, com, scalesNo); }

JNIEXPORT jstring JNICALL JNI_NAME(weigh)(JNIEnv *env, jobject self, jboolean dynamic)
{ return (jstring) standin_call(env, OWNER, "weigh", self, 1, standin_box_boolean(env, dynamic)); }

JNIEXPORT jstring JNICALL JNI_NAME(dynamic)(JNIEnv *env, jobject self, jboolean on)
{ return (jstring) standin_call(env, OWNER, "dynamic", self, 1, standin_box_boolean(env, on)); }

JNIEXPORT jstring JNICALL JNI_NAME(keys)(JNIEnv *env, jobject self, jboolean on)
{ return (jstring) standin_call(env, OWNER, "keys", self, 1, standin_box_boolean(env, on)); }

JNIEXPORT jstring JNICALL JNI_NAME(tarePreset)(JNIEnv *env, jobject self, jstring preset)
{ return (jstring) standin_call(env, OWNER, "tarePreset", self, 1, preset); }

JNIEXPORT jstring JNICALL JNI_NAME(nominal)(JNIEnv *env, jobject self, jstring nominal, jstring plustol, jstring minustol)
{ return (jstring) standin_call(env, OWNER, "nominal", self, 3, nominal, plustol, minustol); }
