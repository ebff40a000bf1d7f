/*
 * Renders a string as a QR code bitmap with ZXing and, when a logo is given, draws the logo scaled
 * into the centre. createQrCode encodes into a BitMatrix of the requested size, copies it pixel by
 * pixel into an ARGB bitmap and passes that to addLogoToBitmap. Both methods return null rather
 * than throwing for unusable input.
 */
package com.belnedor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

public class QrCodeUtils
{
  public static Bitmap createQrCode(String paramString, int paramInt1, int paramInt2, Bitmap paramBitmap)
  {
    try
    {
      if ((paramString == null) || ("".equals(paramString)))
        return null;
      HashMap localHashMap = new HashMap();
      localHashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
      // Level H keeps the most redundancy, which is what lets a centre logo hide some modules and
      // still leave the code readable.
      localHashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      BitMatrix localBitMatrix = new QRCodeWriter().encode(paramString, BarcodeFormat.QR_CODE, paramInt1, paramInt2, localHashMap);
      // Row-major buffer: module (j, i) lands at i * width + j; for example x=3, y=2 in a 200-wide
      // code is index 403.
      int[] arrayOfInt = new int[paramInt1 * paramInt2];
      for (int i = 0; i < paramInt2; i++)
        for (int j = 0; j < paramInt1; j++)
          if (localBitMatrix.get(j, i))
            arrayOfInt[(i * paramInt1 + j)] = -16777216;
          else
            arrayOfInt[(i * paramInt1 + j)] = -1;
      Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, Bitmap.Config.ARGB_8888);
      localBitmap.setPixels(arrayOfInt, 0, paramInt1, 0, 0, paramInt1, paramInt2);
      if (paramBitmap != null)
        localBitmap = addLogoToBitmap(localBitmap, paramBitmap);
      return localBitmap;
    }
    catch (WriterException localWriterException)
    {
      localWriterException.printStackTrace();
      return null;
    }
  }

  private static Bitmap addLogoToBitmap(Bitmap paramBitmap1, Bitmap paramBitmap2)
  {
    if (paramBitmap1 == null)
      return null;
    if (paramBitmap2 == null)
      return paramBitmap1;
    int i = paramBitmap1.getWidth();
    int j = paramBitmap1.getHeight();
    int k = paramBitmap2.getWidth();
    int m = paramBitmap2.getHeight();
    // A zero-sized code yields null, while a zero-sized logo leaves the code unchanged.
    if ((i == 0) || (j == 0))
      return null;
    if ((k == 0) || (m == 0))
      return paramBitmap1;
    // the logo takes a fifth of the code's width
    float f1 = 1.0F * i;
    // Example: a 500 px code and a 250 px wide logo give f2 = 100 and f3 = 0.4, so the logo is
    // drawn 100 px wide.
    float f2 = f1 / 5.0F;
    float f3 = f2 / k;
    Bitmap localBitmap2 = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
    try
    {
      Canvas localCanvas = new Canvas(localBitmap2);
      localCanvas.drawBitmap(paramBitmap1, 0.0F, 0.0F, null);
      // Scaling about the centre keeps the logo centred even though it is placed at its unscaled
      // centred offset. With the numbers above, its left edge maps from 125 to 200 and its right
      // edge ends at 300.
      localCanvas.scale(f3, f3, i / 2, j / 2);
      localCanvas.drawBitmap(paramBitmap2, (i - k) / 2, (j - m) / 2, null);
      localCanvas.save(31);
      localCanvas.restore();
      return localBitmap2;
    }
    catch (Exception localException)
    {
      localException.getStackTrace();
    }
    return null;
  }
}
