/*
 * Lazily created process-wide singleton holding a String-keyed map; getInstance synchronizes on a
 * static lock so that concurrent first calls still create a single instance. Reads with a null or
 * empty key return null. The map is reached through a SoftReference, and the instance also keeps
 * it in a plain field.
 */
package com.belnedor.sdk.util;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache
{
  private static SoftCache instance = null;
  private static Object lock = new Object();
  private HashMap cache = new HashMap();
  private SoftReference softCache = new SoftReference(this.cache);

  private SoftCache()
  {
  }

  public static SoftCache getInstance()
  {
    synchronized (lock)
    {
      if (instance == null)
        instance = new SoftCache();
      return instance;
    }
  }

  public Object getCachedValue(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return null;
    if (this.softCache == null)
      return null;
    return ((HashMap)this.softCache.get()).get(paramString);
  }

  /**
   * Unlike getCachedValue, this accepts and stores a null or empty key.
   */
  public void putCachedValue(String paramString, Object paramObject)
  {
    if (this.softCache != null)
      ((HashMap)this.softCache.get()).put(paramString, paramObject);
  }
}
