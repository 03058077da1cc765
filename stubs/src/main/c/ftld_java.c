/*
 * Stand-in for the LiveData DLL (library "ftld_java", loaded by com.lorvetro.livedata.FTLDPath):
 * answers the native methods of FTLDPath, FTLDServer, FTLDGroup and FTLDBrowser through
 * standin.jni.NativeBridge (default implementations: standin.livedata.FTLD*Natives over
 * standin.livedata.LiveDataRuntime). Build:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libftld_java.so ftld_java.c
 */
#include "standin_bridge.h"

#define PATH "com.lorvetro.livedata.FTLDPath"
#define SERVER "com.lorvetro.livedata.FTLDServer"
#define GROUP "com.lorvetro.livedata.FTLDGroup"
#define BROWSER "com.lorvetro.livedata.FTLDBrowser"
#define J(c, m) Java_com_lorvetro_livedata_##c##_##m

/* FTLDPath */
JNIEXPORT void JNICALL J(FTLDPath, initCOM)(JNIEnv *env, jclass cls)
{ standin_call(env, PATH, "initCOM", NULL, 0); }
JNIEXPORT jobject JNICALL J(FTLDPath, nativeCreate)(JNIEnv *env, jclass cls, jobject context, jstring path)
{ return standin_call(env, PATH, "nativeCreate", NULL, 2, context, path); }
JNIEXPORT jstring JNICALL J(FTLDPath, nativeGetPath)(JNIEnv *env, jobject self)
{ return (jstring) standin_call(env, PATH, "nativeGetPath", self, 0); }
JNIEXPORT void JNICALL J(FTLDPath, nativeCleanup)(JNIEnv *env, jobject self)
{ standin_call(env, PATH, "nativeCleanup", self, 0); }
JNIEXPORT jobjectArray JNICALL J(FTLDPath, nativeGetSubKeys)(JNIEnv *env, jobject self)
{ return (jobjectArray) standin_call(env, PATH, "nativeGetSubKeys", self, 0); }
JNIEXPORT jobject JNICALL J(FTLDPath, nativeGetSubKey)(JNIEnv *env, jobject self, jstring subKey)
{ return standin_call(env, PATH, "nativeGetSubKey", self, 1, subKey); }
JNIEXPORT jobject JNICALL J(FTLDPath, nativeGetParent)(JNIEnv *env, jobject self)
{ return standin_call(env, PATH, "nativeGetParent", self, 0); }
JNIEXPORT jboolean JNICALL J(FTLDPath, nativeHasSubKey)(JNIEnv *env, jobject self, jstring subKey)
{ return standin_unbox_boolean(env, standin_call(env, PATH, "nativeHasSubKey", self, 1, subKey)); }

/* FTLDServer */
JNIEXPORT void JNICALL J(FTLDServer, nativeConnect)(JNIEnv *env, jobject self)
{ standin_call(env, SERVER, "nativeConnect", self, 0); }
JNIEXPORT void JNICALL J(FTLDServer, nativeDisconnect)(JNIEnv *env, jobject self)
{ standin_call(env, SERVER, "nativeDisconnect", self, 0); }
JNIEXPORT jobject JNICALL J(FTLDServer, nativeCreateGroup)(JNIEnv *env, jobject self, jstring name)
{ return standin_call(env, SERVER, "nativeCreateGroup", self, 1, name); }
JNIEXPORT void JNICALL J(FTLDServer, nativeDeleteGroup)(JNIEnv *env, jobject self, jobject group)
{ standin_call(env, SERVER, "nativeDeleteGroup", self, 1, group); }
JNIEXPORT jobjectArray JNICALL J(FTLDServer, nativeGetItemProperties)(JNIEnv *env, jobject self, jstring item)
{ return (jobjectArray) standin_call(env, SERVER, "nativeGetItemProperties", self, 1, item); }
JNIEXPORT void JNICALL J(FTLDServer, nativeStartListening)(JNIEnv *env, jobject self)
{ standin_call(env, SERVER, "nativeStartListening", self, 0); }
JNIEXPORT void JNICALL J(FTLDServer, nativeStopListening)(JNIEnv *env, jobject self)
{ standin_call(env, SERVER, "nativeStopListening", self, 0); }

/* FTLDGroup */
JNIEXPORT jboolean JNICALL J(FTLDGroup, nativeIsPublic)(JNIEnv *env, jobject self)
{ return standin_unbox_boolean(env, standin_call(env, GROUP, "nativeIsPublic", self, 0)); }
JNIEXPORT jobject JNICALL J(FTLDGroup, nativeGetState)(JNIEnv *env, jobject self)
{ return standin_call(env, GROUP, "nativeGetState", self, 0); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeSetState)(JNIEnv *env, jobject self, jobject state)
{ standin_call(env, GROUP, "nativeSetState", self, 1, state); }
JNIEXPORT jobject JNICALL J(FTLDGroup, nativeAddItem)(JNIEnv *env, jobject self, jstring itemId, jstring type)
{ return standin_call(env, GROUP, "nativeAddItem", self, 2, itemId, type); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeRemoveItem)(JNIEnv *env, jobject self, jobject item)
{ standin_call(env, GROUP, "nativeRemoveItem", self, 1, item); }
JNIEXPORT jobjectArray JNICALL J(FTLDGroup, nativeSyncRead)(JNIEnv *env, jobject self, jint source, jobjectArray items)
{ return (jobjectArray) standin_call(env, GROUP, "nativeSyncRead", self, 2, standin_box_int(env, source), items); }
JNIEXPORT jobjectArray JNICALL J(FTLDGroup, nativeSyncWrite)(JNIEnv *env, jobject self, jobjectArray items, jobjectArray values)
{ return (jobjectArray) standin_call(env, GROUP, "nativeSyncWrite", self, 2, items, values); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeAsyncRead)(JNIEnv *env, jobject self, jobjectArray items, jobject tx)
{ standin_call(env, GROUP, "nativeAsyncRead", self, 2, items, tx); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeAsyncWrite)(JNIEnv *env, jobject self, jobjectArray items, jobjectArray values, jobject tx)
{ standin_call(env, GROUP, "nativeAsyncWrite", self, 3, items, values, tx); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeAsyncRefresh)(JNIEnv *env, jobject self, jint source, jobject tx)
{ standin_call(env, GROUP, "nativeAsyncRefresh", self, 2, standin_box_int(env, source), tx); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeAsyncCancel)(JNIEnv *env, jobject self, jobject tx)
{ standin_call(env, GROUP, "nativeAsyncCancel", self, 1, tx); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeStartListening)(JNIEnv *env, jobject self)
{ standin_call(env, GROUP, "nativeStartListening", self, 0); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeStopListening)(JNIEnv *env, jobject self)
{ standin_call(env, GROUP, "nativeStopListening", self, 0); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeSetItemActive)(JNIEnv *env, jobject self, jobject item, jboolean active)
{ standin_call(env, GROUP, "nativeSetItemActive", self, 2, item, standin_box_boolean(env, active)); }
JNIEXPORT void JNICALL J(FTLDGroup, nativeRequestType)(JNIEnv *env, jobject self, jobject item, jstring type)
{ standin_call(env, GROUP, "nativeRequestType", self, 2, item, type); }

/* FTLDBrowser */
JNIEXPORT jobject JNICALL J(FTLDBrowser, nativeBrowseItemIDs)(JNIEnv *env, jobject self, jint type, jstring filter)
{ return standin_call(env, BROWSER, "nativeBrowseItemIDs", self, 2, standin_box_int(env, type), filter); }
JNIEXPORT jstring JNICALL J(FTLDBrowser, nativeGetFullName)(JNIEnv *env, jobject self, jstring item)
{ return (jstring) standin_call(env, BROWSER, "nativeGetFullName", self, 1, item); }
