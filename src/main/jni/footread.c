/* libfootread: finds the corners of the white A4 sheet in a JPEG photo (JNI for com.example.footread.JNI). */
#include <jni.h>
#include <limits.h>
#include <math.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <jpeglib.h>

struct jerr { struct jpeg_error_mgr mgr; jmp_buf jump; };

static void on_jpeg_error(j_common_ptr info) { longjmp(((struct jerr *)info->err)->jump, 1); }

/* Decodes the file to grey levels; returns a malloc'd w*h buffer, or NULL. */
static unsigned char *read_grey(const char *path, int *w, int *h) {
    struct jpeg_decompress_struct info;
    struct jerr err;
    unsigned char *volatile grey = NULL;
    FILE *file = fopen(path, "rb");
    if (!file) return NULL;
    info.err = jpeg_std_error(&err.mgr);
    err.mgr.error_exit = on_jpeg_error;
    if (setjmp(err.jump)) {
        jpeg_destroy_decompress(&info);
        fclose(file);
        free(grey);
        return NULL;
    }
    jpeg_create_decompress(&info);
    jpeg_stdio_src(&info, file);
    jpeg_read_header(&info, TRUE);
    info.out_color_space = JCS_GRAYSCALE;
    jpeg_start_decompress(&info);
    *w = info.output_width;
    *h = info.output_height;
    grey = malloc((size_t)*w * *h);
    while (grey && info.output_scanline < info.output_height) {
        JSAMPROW row = grey + (size_t)info.output_scanline * *w;
        jpeg_read_scanlines(&info, &row, 1);
    }
    jpeg_finish_decompress(&info);
    jpeg_destroy_decompress(&info);
    fclose(file);
    return grey;
}

/* Otsu's threshold: the grey level that best splits the picture into a dark and a bright class. */
static int otsu(const unsigned char *grey, long n) {
    long hist[256] = {0}, below = 0;
    double sum = 0, sumBelow = 0, best = -1;
    int t, level = 128;
    for (long i = 0; i < n; i++) hist[grey[i]]++;
    for (t = 0; t < 256; t++) sum += (double)t * hist[t];
    for (t = 0; t < 255; t++) {
        below += hist[t];
        sumBelow += (double)t * hist[t];
        if (below == 0 || below == n) continue;
        double m0 = sumBelow / below, m1 = (sum - sumBelow) / (n - below);
        double between = (double)below * (n - below) * (m1 - m0) * (m1 - m0);
        if (between > best) { best = between; level = t; }
    }
    return level;
}

static double dist(const int *c, int a, int b) { return hypot(c[2 * a] - c[2 * b], c[2 * a + 1] - c[2 * b + 1]); }

/*
 * The sheet is the largest bright region (brighter than Otsu's threshold, 4-connected) that lies
 * wholly inside the picture and covers at least 1/20 of it. Its corners are the region's extreme
 * points: top-left has the least x+y, top-right the most x-y, bottom-right the most x+y,
 * bottom-left the least x-y. It counts only when its long side over its short side (opposite sides
 * averaged) differs from 297/210 by at most radioThreshold.
 */
JNIEXPORT jboolean JNICALL Java_com_example_footread_JNI_getCoordinatesOfA4Main(
        JNIEnv *env, jclass cls, jstring filename, jdouble radioThreshold, jintArray resultCoordinates) {
    int w, h, corners[8], best[8];
    long bestArea = 0;
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    unsigned char *grey = read_grey(path, &w, &h);
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (!grey) return JNI_FALSE;
    long n = (long)w * h;
    int level = otsu(grey, n);
    int *stack = malloc(n * sizeof(int));
    for (long i = 0; stack && i < n; i++) grey[i] = grey[i] > level; /* 1 = bright, not yet visited */
    for (long start = 0; stack && start < n; start++) {
        if (!grey[start]) continue;
        long top = 0, area = 0;
        int border = 0, key[4] = {INT_MIN, INT_MIN, INT_MIN, INT_MIN};
        grey[start] = 0;
        stack[top++] = start;
        while (top > 0) {
            int p = stack[--top], x = p % w, y = p / w;
            int score[4] = {-x - y, x - y, x + y, y - x}; /* least x+y, most x-y, most x+y, least x-y */
            area++;
            border |= x == 0 || y == 0 || x == w - 1 || y == h - 1;
            for (int k = 0; k < 4; k++)
                if (score[k] > key[k]) {
                    key[k] = score[k];
                    corners[2 * k] = x;
                    corners[2 * k + 1] = y;
                }
            if (x > 0 && grey[p - 1]) { grey[p - 1] = 0; stack[top++] = p - 1; }
            if (x < w - 1 && grey[p + 1]) { grey[p + 1] = 0; stack[top++] = p + 1; }
            if (y > 0 && grey[p - w]) { grey[p - w] = 0; stack[top++] = p - w; }
            if (y < h - 1 && grey[p + w]) { grey[p + w] = 0; stack[top++] = p + w; }
        }
        if (!border && area > bestArea) {
            bestArea = area;
            for (int k = 0; k < 8; k++) best[k] = corners[k];
        }
    }
    free(stack);
    free(grey);
    if (bestArea * 20 < n) return JNI_FALSE;
    double across = (dist(best, 0, 1) + dist(best, 3, 2)) / 2, down = (dist(best, 0, 3) + dist(best, 1, 2)) / 2;
    double ratio = across > down ? across / down : down / across;
    if (!(fabs(ratio - 297.0 / 210.0) <= radioThreshold) || (*env)->GetArrayLength(env, resultCoordinates) < 8)
        return JNI_FALSE;
    (*env)->SetIntArrayRegion(env, resultCoordinates, 0, 8, best);
    return JNI_TRUE;
}
