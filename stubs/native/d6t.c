/*
 * Stand-in for the native Omron D6T thermal sensor driver (libd6t) used by
 * com.dalnetor.edu.mj.utils.D6tClass. The device node the class is given (its device field) is a
 * text file of readings, one per line, 17 values (the sensor's reference temperature, then its 16
 * points), see feed.h. D6tWhile returns the next reading every 100 ms (system property
 * d6t.interval in ms overrides it), zeros before the first one. D6tWhileInit opens the node.
 */
#include "feed.h"

#define D6T_POINTS 17

static feed_t d6t;

JNIEXPORT void JNICALL
Java_com_dalnetor_edu_mj_utils_D6tClass_D6tWhileInit(JNIEnv *env, jobject thiz, jint mode) {
    char *path = feed_field_path(env, thiz, "device");
    feed_open(&d6t, path, D6T_POINTS);
    free(path);
}

JNIEXPORT jfloatArray JNICALL
Java_com_dalnetor_edu_mj_utils_D6tClass_D6tWhile(JNIEnv *env, jobject thiz) {
    char *iv = feed_property(env, "d6t.interval");
    feed_sleep_ms(iv ? atol(iv) : 100);
    free(iv);
    if (d6t.last == 0) feed_open(&d6t, 0, D6T_POINTS);
    feed_next(&d6t);
    return feed_array(env, d6t.last, D6T_POINTS);
}
