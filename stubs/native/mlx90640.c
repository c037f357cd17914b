/*
 * Stand-in for the native MLX90640 thermal sensor driver (libmlx90640) used by
 * com.dalnetor.edu.mj.utils.Mlx90640Class. The device node the class is given (its mTFlie) is a
 * text file of frames, one per line, 768 temperatures in degrees C (32 rows of 24), see feed.h.
 * Mlx90640While returns the next frame every 100 ms (the sensor's rate, system property
 * mlx90640.interval in ms overrides it), an empty array before the first frame. The module type
 * comes from the system property mlx90640.type (default 1165).
 */
#include "feed.h"

#define MLX_POINTS 768

static feed_t mlx;

JNIEXPORT void JNICALL
Java_com_dalnetor_edu_mj_utils_Mlx90640Class_Mlx90640WhileInit(JNIEnv *env, jobject thiz) {
    char *path = feed_field_path(env, thiz, "mTFlie");
    feed_open(&mlx, path, MLX_POINTS);
    free(path);
}

JNIEXPORT jint JNICALL
Java_com_dalnetor_edu_mj_utils_Mlx90640Class_GetMlx90640DevType(JNIEnv *env, jobject thiz) {
    char *t = feed_property(env, "mlx90640.type");
    jint type = t ? atoi(t) : 1165;
    free(t);
    return type;
}

JNIEXPORT jfloatArray JNICALL
Java_com_dalnetor_edu_mj_utils_Mlx90640Class_Mlx90640While(JNIEnv *env, jobject thiz) {
    char *iv = feed_property(env, "mlx90640.interval");
    feed_sleep_ms(iv ? atol(iv) : 100);
    free(iv);
    feed_next(&mlx);
    return feed_array(env, mlx.last, mlx.have ? MLX_POINTS : 0);
}
