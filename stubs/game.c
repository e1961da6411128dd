/* Stand-in for the game's native libraries (libgame, and under their names libcocos2d, libcocosdenshion
   and libgtsaddon): the Cocos2d-x game is not rebuilt. It is the game's end of Cocos2dxMessages' two
   natives and logs each message it receives as "<id> <text>" with android.util.Log under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void logMessage(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxMessages_SendMessageToNativeS(JNIEnv *env, jclass cls, jint msgId, jstring msg) {
	char line[4096];
	const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
	snprintf(line, sizeof line, "%d %s", msgId, text);
	(*env)->ReleaseStringUTFChars(env, msg, text);
	logMessage(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxMessages_SendMessageToNativeI(JNIEnv *env, jclass cls, jint msgId, jint msg) {
	char line[32];
	snprintf(line, sizeof line, "%d %d", msgId, msg);
	logMessage(env, line);
}
