/*
 * Shared part of the JNI stand-ins for the sensor drivers (mlx90640, d6t): the "device node" is a
 * text file with one reading per line (numbers separated by spaces or commas). Each call takes the
 * next complete line; lines with the wrong count of numbers are skipped; at the end of the file the
 * last reading is repeated until the run appends more lines. boot_utils.c takes feed_property
 * alone.
 */
#ifndef STUB_FEED_H
#define STUB_FEED_H

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    FILE *f;
    int count;      /* numbers per reading */
    float *last;    /* last complete reading */
    int have;       /* a reading has been taken */
} feed_t;

/* Path of the java.io.File held in the object's field, or 0. Caller frees. */
static char *feed_field_path(JNIEnv *env, jobject thiz, const char *field) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, cls, field, "Ljava/io/File;");
    if (fid == 0) { (*env)->ExceptionClear(env); return 0; }
    jobject file = (*env)->GetObjectField(env, thiz, fid);
    if (file == 0) return 0;
    jclass fcls = (*env)->GetObjectClass(env, file);
    jmethodID gp = (*env)->GetMethodID(env, fcls, "getPath", "()Ljava/lang/String;");
    jstring js = (jstring) (*env)->CallObjectMethod(env, file, gp);
    if (js == 0) return 0;
    const char *s = (*env)->GetStringUTFChars(env, js, 0);
    char *r = strdup(s);
    (*env)->ReleaseStringUTFChars(env, js, s);
    return r;
}

/* Java system property as a C string, or 0. Caller frees. */
static char *feed_property(JNIEnv *env, const char *key) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring js = (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, key));
    if (js == 0) return 0;
    const char *s = (*env)->GetStringUTFChars(env, js, 0);
    char *r = strdup(s);
    (*env)->ReleaseStringUTFChars(env, js, s);
    return r;
}

static void feed_open(feed_t *fd, const char *path, int count) {
    if (fd->f) fclose(fd->f);
    fd->f = path ? fopen(path, "r") : 0;
    fd->count = count;
    free(fd->last);
    fd->last = calloc(count, sizeof(float));
    fd->have = 0;
}

/* Takes the next complete line with the right count of numbers, if any. */
static void feed_next(feed_t *fd) {
    char *line = 0;
    size_t cap = 0;
    float *vals = malloc(fd->count * sizeof(float));
    while (fd->f) {
        long pos = ftell(fd->f);
        ssize_t n = getline(&line, &cap, fd->f);
        if (n <= 0 || line[n - 1] != '\n') {   /* end of file or a line still being written */
            clearerr(fd->f);
            fseek(fd->f, pos, SEEK_SET);
            break;
        }
        int k = 0;
        char *p = line, *e;
        while (k <= fd->count) {
            while (*p == ' ' || *p == ',' || *p == '\t') p++;
            float v = strtof(p, &e);
            if (e == p) break;
            if (k < fd->count) vals[k] = v;
            k++;
            p = e;
        }
        if (k == fd->count) {
            memcpy(fd->last, vals, fd->count * sizeof(float));
            fd->have = 1;
            break;
        }
    }
    free(vals);
    free(line);
}

static void feed_sleep_ms(long ms) {
    struct timespec ts = {ms / 1000, (ms % 1000) * 1000000L};
    nanosleep(&ts, 0);
}

static jfloatArray feed_array(JNIEnv *env, const float *vals, int count) {
    jfloatArray arr = (*env)->NewFloatArray(env, count);
    if (count > 0) (*env)->SetFloatArrayRegion(env, arr, 0, count, vals);
    return arr;
}

#endif
