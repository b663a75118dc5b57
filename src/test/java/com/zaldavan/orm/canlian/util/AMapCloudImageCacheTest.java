/*
 * Checks AMapCloudImageCache's rules: the first bitmap stored for a URL stays, null and empty keys
 * give null, and the size limit counts bitmap bytes.
 */
package com.zaldavan.orm.canlian.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapCloudImageCacheTest {

    @Test
    public void keepsTheFirstBitmapForAUrl() {
        AMapCloudImageCache cache = new AMapCloudImageCache();
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        cache.putBitmap("u", first);
        // A second put under the same key is ignored rather than replacing the first.
        cache.putBitmap("u", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertSame(first, cache.getBitmap("u"));
        assertNull(cache.getBitmap(null));
        assertNull(cache.getBitmap(""));
    }

    @Test
    public void limitCountsBitmapBytes() {
        AMapCloudImageCache cache = new AMapCloudImageCache();
        // Each 1000x1000 ARGB_8888 bitmap takes 4,000,000 bytes; storing the second evicts the
        // first, so the limit is at least 4,000,000 bytes and under 8,000,000.
        cache.putBitmap("a", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        Bitmap second = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        cache.putBitmap("b", second);
        assertNull(cache.getBitmap("a"));
        assertSame(second, cache.getBitmap("b"));
    }
}
