/*
 * Stand-in for libGDX 0.9.9's native library (libgdx.so) on aarch64, where none is served. It holds
 * only what the game's path calls: Matrix4 (mul, inv, prj, mulVec, det), BufferUtils
 * (newDisposableByteBuffer, freeMemory, getBufferAddress, clear, copyJni) and Gdx2DPixmap (load,
 * newPixmap, free, clear, drawPixmap, setBlend, setScale, getPixel, setPixel, fillRect,
 * getFailureReason). PNG decoding is handed to Debian's libstb-dev (stb_image).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define STB_IMAGE_IMPLEMENTATION
#include <stb/stb_image.h>

/* ---------- Matrix4: column-major 4x4, index = column * 4 + row ---------- */

#define M(m, r, c) (m)[(c) * 4 + (r)]

static void mat_mul(float *a, const float *b) {
	float t[16];
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			t[c * 4 + r] = M(a, r, 0) * M(b, 0, c) + M(a, r, 1) * M(b, 1, c)
					+ M(a, r, 2) * M(b, 2, c) + M(a, r, 3) * M(b, 3, c);
	memcpy(a, t, sizeof(t));
}

static void mat_mulvec(const float *m, float *v) {
	float x = v[0], y = v[1], z = v[2];
	for (int r = 0; r < 3; r++)
		v[r] = M(m, r, 0) * x + M(m, r, 1) * y + M(m, r, 2) * z + M(m, r, 3);
}

static void mat_prj(const float *m, float *v) {
	float x = v[0], y = v[1], z = v[2];
	float w = 1.0f / (M(m, 3, 0) * x + M(m, 3, 1) * y + M(m, 3, 2) * z + M(m, 3, 3));
	for (int r = 0; r < 3; r++)
		v[r] = (M(m, r, 0) * x + M(m, r, 1) * y + M(m, r, 2) * z + M(m, r, 3)) * w;
}

/* Inverse by cofactors; inv receives the adjugate, the determinant is returned. */
static float mat_adj(const float *m, float *inv) {
	inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
	inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
	inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
	inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
	inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
	inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
	inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
	inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
	inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
	inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
	inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
	inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
	inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
	inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
	inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
	inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
	return m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass c, jfloatArray a, jfloatArray b) {
	float *pa = (*env)->GetPrimitiveArrayCritical(env, a, 0);
	float *pb = (*env)->GetPrimitiveArrayCritical(env, b, 0);
	mat_mul(pa, pb);
	(*env)->ReleasePrimitiveArrayCritical(env, b, pb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, a, pa, 0);
}

/* Applies op to num vectors of vecs, starting at offset, stride floats apart. */
static void each_vec(JNIEnv *env, jfloatArray mat, jfloatArray vecs, jint offset, jint num, jint stride, void (*op)(const float *, float *)) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, mat, 0);
	float *v = (*env)->GetPrimitiveArrayCritical(env, vecs, 0);
	for (int i = 0; i < num; i++)
		op(m, v + offset + i * stride);
	(*env)->ReleasePrimitiveArrayCritical(env, vecs, v, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, mat, m, 0);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mulVec___3F_3F(JNIEnv *env, jclass c, jfloatArray mat, jfloatArray vec) {
	each_vec(env, mat, vec, 0, 1, 0, mat_mulvec);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mulVec___3F_3FIII(JNIEnv *env, jclass c, jfloatArray mat, jfloatArray vecs, jint offset, jint num, jint stride) {
	each_vec(env, mat, vecs, offset, num, stride, mat_mulvec);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3F(JNIEnv *env, jclass c, jfloatArray mat, jfloatArray vec) {
	each_vec(env, mat, vec, 0, 1, 0, mat_prj);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3FIII(JNIEnv *env, jclass c, jfloatArray mat, jfloatArray vecs, jint offset, jint num, jint stride) {
	each_vec(env, mat, vecs, offset, num, stride, mat_prj);
}

JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass c, jfloatArray mat) {
	float inv[16];
	float *m = (*env)->GetPrimitiveArrayCritical(env, mat, 0);
	float det = mat_adj(m, inv);
	if (det != 0) {
		for (int i = 0; i < 16; i++)
			m[i] = inv[i] / det;
	}
	(*env)->ReleasePrimitiveArrayCritical(env, mat, m, 0);
	return det != 0;
}

JNIEXPORT jfloat JNICALL Java_com_badlogic_gdx_math_Matrix4_det(JNIEnv *env, jclass c, jfloatArray mat) {
	float inv[16];
	float *m = (*env)->GetPrimitiveArrayCritical(env, mat, 0);
	float det = mat_adj(m, inv);
	(*env)->ReleasePrimitiveArrayCritical(env, mat, m, 0);
	return det;
}

/* ---------- BufferUtils ---------- */

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_utils_BufferUtils_newDisposableByteBuffer(JNIEnv *env, jclass c, jint size) {
	return (*env)->NewDirectByteBuffer(env, calloc(size > 0 ? size : 1, 1), size);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_freeMemory(JNIEnv *env, jclass c, jobject buffer) {
	free((*env)->GetDirectBufferAddress(env, buffer));
}

JNIEXPORT jlong JNICALL Java_com_badlogic_gdx_utils_BufferUtils_getBufferAddress(JNIEnv *env, jclass c, jobject buffer) {
	return (jlong) (intptr_t) (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_clear(JNIEnv *env, jclass c, jobject buffer, jint numBytes) {
	memset((*env)->GetDirectBufferAddress(env, buffer), 0, numBytes);
}

/* copyJni(float[] src, Buffer dst, int numFloats, int offset): offset counts floats. */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3FLjava_nio_Buffer_2II(JNIEnv *env, jclass c, jfloatArray src, jobject dst, jint numFloats, jint offset) {
	unsigned char *d = (*env)->GetDirectBufferAddress(env, dst);
	float *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy(d, s + offset, numFloats * 4);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

/* The five-argument forms get byte offsets and a byte count. */
static void copy_array(JNIEnv *env, jarray src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) {
	unsigned char *d = (*env)->GetDirectBufferAddress(env, dst);
	unsigned char *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy(d + dstOffset, s + srcOffset, numBytes);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

#define COPY_ARRAY(sig, type) \
JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3##sig##ILjava_nio_Buffer_2II(JNIEnv *env, jclass c, type src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) { \
	copy_array(env, src, srcOffset, dst, dstOffset, numBytes); \
}
COPY_ARRAY(B, jbyteArray)
COPY_ARRAY(C, jcharArray)
COPY_ARRAY(S, jshortArray)
COPY_ARRAY(I, jintArray)
COPY_ARRAY(J, jlongArray)
COPY_ARRAY(F, jfloatArray)
COPY_ARRAY(D, jdoubleArray)

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni__Ljava_nio_Buffer_2ILjava_nio_Buffer_2II(JNIEnv *env, jclass c, jobject src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) {
	unsigned char *s = (*env)->GetDirectBufferAddress(env, src);
	unsigned char *d = (*env)->GetDirectBufferAddress(env, dst);
	memmove(d + dstOffset, s + srcOffset, numBytes);
}

/* ---------- Gdx2DPixmap: formats 1..4 are ALPHA, LUMINANCE_ALPHA, RGB888, RGBA8888 ---------- */

typedef struct {
	int width, height, format;
	unsigned char *pixels;
} pixmap;

static int blend = 1;

static uint32_t to_rgba(const unsigned char *p, int format) {
	switch (format) {
	case 1: return 0xffffff00u | p[0];
	case 2: return ((uint32_t) p[0] << 24) | ((uint32_t) p[0] << 16) | ((uint32_t) p[0] << 8) | p[1];
	case 3: return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | 0xff;
	default: return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
	}
}

static void from_rgba(unsigned char *p, int format, uint32_t col) {
	unsigned char r = col >> 24, g = col >> 16, b = col >> 8, a = col;
	switch (format) {
	case 1: p[0] = a; break;
	case 2: p[0] = (r * 77 + g * 151 + b * 28) >> 8; p[1] = a; break;
	case 3: p[0] = r; p[1] = g; p[2] = b; break;
	default: p[0] = r; p[1] = g; p[2] = b; p[3] = a; break;
	}
}

/* Source over destination, both 0xRRGGBBAA. */
static uint32_t blend_over(uint32_t src, uint32_t dst) {
	uint32_t sa = src & 0xff, da = dst & 0xff;
	uint32_t oa = sa + da * (255 - sa) / 255;
	if (oa == 0)
		return 0;
	uint32_t out = oa;
	for (int shift = 8; shift <= 24; shift += 8) {
		uint32_t sc = (src >> shift) & 0xff, dc = (dst >> shift) & 0xff;
		uint32_t oc = (sc * sa + dc * da * (255 - sa) / 255) / oa;
		out |= (oc > 255 ? 255 : oc) << shift;
	}
	return out;
}

static unsigned char *pixel_at(pixmap *pm, int x, int y) {
	return pm->pixels + ((size_t) y * pm->width + x) * pm->format;
}

static void put_pixel(pixmap *pm, int x, int y, uint32_t col, int blended) {
	if (x < 0 || y < 0 || x >= pm->width || y >= pm->height)
		return;
	unsigned char *p = pixel_at(pm, x, y);
	from_rgba(p, pm->format, blended ? blend_over(col, to_rgba(p, pm->format)) : col);
}

static jobject wrap(JNIEnv *env, jlongArray nativeData, pixmap *pm) {
	jlong data[4] = { (jlong) (intptr_t) pm, pm->width, pm->height, pm->format };
	(*env)->SetLongArrayRegion(env, nativeData, 0, 4, data);
	return (*env)->NewDirectByteBuffer(env, pm->pixels, (jlong) pm->width * pm->height * pm->format);
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_load(JNIEnv *env, jclass c, jlongArray nativeData, jbyteArray buffer, jint offset, jint len, jint reqFormat) {
	int w, h, comp;
	int req = reqFormat > 0 && reqFormat <= 4 ? reqFormat : 0;
	jbyte *bytes = (*env)->GetPrimitiveArrayCritical(env, buffer, 0);
	unsigned char *pixels = stbi_load_from_memory((unsigned char *) bytes + offset, len, &w, &h, &comp, req);
	(*env)->ReleasePrimitiveArrayCritical(env, buffer, bytes, 0);
	if (pixels == NULL)
		return NULL;
	pixmap *pm = malloc(sizeof(pixmap));
	pm->width = w;
	pm->height = h;
	pm->format = req ? req : comp;
	pm->pixels = pixels;
	return wrap(env, nativeData, pm);
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_newPixmap(JNIEnv *env, jclass c, jlongArray nativeData, jint width, jint height, jint format) {
	pixmap *pm = malloc(sizeof(pixmap));
	pm->width = width;
	pm->height = height;
	pm->format = format > 0 && format <= 4 ? format : 4;
	pm->pixels = calloc((size_t) width * height * pm->format + 1, 1);
	return wrap(env, nativeData, pm);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_free(JNIEnv *env, jclass c, jlong handle) {
	pixmap *pm = (pixmap *) (intptr_t) handle;
	free(pm->pixels);
	free(pm);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_clear(JNIEnv *env, jclass c, jlong handle, jint color) {
	pixmap *pm = (pixmap *) (intptr_t) handle;
	for (int y = 0; y < pm->height; y++)
		for (int x = 0; x < pm->width; x++)
			put_pixel(pm, x, y, color, 0);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setPixel(JNIEnv *env, jclass c, jlong handle, jint x, jint y, jint color) {
	put_pixel((pixmap *) (intptr_t) handle, x, y, color, blend);
}

JNIEXPORT jint JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_getPixel(JNIEnv *env, jclass c, jlong handle, jint x, jint y) {
	pixmap *pm = (pixmap *) (intptr_t) handle;
	if (x < 0 || y < 0 || x >= pm->width || y >= pm->height)
		return 0;
	return to_rgba(pixel_at(pm, x, y), pm->format);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_fillRect(JNIEnv *env, jclass c, jlong handle, jint x, jint y, jint width, jint height, jint color) {
	pixmap *pm = (pixmap *) (intptr_t) handle;
	for (int j = y; j < y + height; j++)
		for (int i = x; i < x + width; i++)
			put_pixel(pm, i, j, color, blend);
}

/* Nearest-neighbour copy of the source rectangle onto the destination rectangle. */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_drawPixmap(JNIEnv *env, jclass c, jlong src, jlong dst, jint srcX, jint srcY, jint srcWidth, jint srcHeight, jint dstX, jint dstY, jint dstWidth, jint dstHeight) {
	pixmap *s = (pixmap *) (intptr_t) src;
	pixmap *d = (pixmap *) (intptr_t) dst;
	if (dstWidth <= 0 || dstHeight <= 0)
		return;
	for (int j = 0; j < dstHeight; j++)
		for (int i = 0; i < dstWidth; i++) {
			int sx = srcX + (int) ((long) i * srcWidth / dstWidth);
			int sy = srcY + (int) ((long) j * srcHeight / dstHeight);
			if (sx < 0 || sy < 0 || sx >= s->width || sy >= s->height)
				continue;
			put_pixel(d, dstX + i, dstY + j, to_rgba(pixel_at(s, sx, sy), s->format), blend);
		}
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend(JNIEnv *env, jclass c, jint value) {
	blend = value;
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale(JNIEnv *env, jclass c, jint value) {
}

JNIEXPORT jstring JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_getFailureReason(JNIEnv *env, jclass c) {
	return (*env)->NewStringUTF(env, stbi_failure_reason() ? stbi_failure_reason() : "unknown");
}
