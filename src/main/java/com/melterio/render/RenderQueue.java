/*
 * Holds six fixed-size int buckets keyed by the values 1, 2, 4, 8, 16 and 32, each with its own
 * count, alongside a native queue created in the constructor. clear resets every count to zero
 * without reallocating, and destroy clears the counts before releasing the native queue.
 */
package com.melterio.render;

public class RenderQueue
{
  public int nativeId = 0;
  private int bucket16Count;
  private int bucket1Count;
  private int bucket4Count;
  private int bucket2Count;
  private int bucket8Count;
  private int[] bucket16;
  private int[] bucket1;
  private int[] bucket4;
  private int[] bucket2;
  private int[] bucket8;
  private int[] bucket32;
  private int bucket32Count;

  public RenderQueue()
  {
    this.nativeId = nativeInit();
    // Every supported bucket is allocated up front, each with room for 10000 entries.
    createBucket(16);
    createBucket(1);
    createBucket(4);
    createBucket(2);
    createBucket(8);
    createBucket(32);
  }

  public void destroy()
  {
    // Counts are cleared before the native queue is destroyed and deleted, and the handle is then
    // set to -1.
    clear();
    nativeDestroy(this.nativeId);
    nativeDelete(this.nativeId);
    this.nativeId = -1;
  }

  public void createBucket(int paramInt)
  {
    // Only 1, 2, 4, 8, 16 and 32 are accepted; calling this again for one of them replaces its
    // array and zeroes its count.
    switch (paramInt)
    {
    default:
      throw new UnsupportedOperationException("Unsupported bucket type: " + paramInt);
    case 16:
      this.bucket16 = new int[10000];
      this.bucket16Count = 0;
      return;
    case 1:
      this.bucket1 = new int[10000];
      this.bucket1Count = 0;
      return;
    case 4:
      this.bucket4 = new int[10000];
      this.bucket4Count = 0;
      return;
    case 2:
      this.bucket2 = new int[10000];
      this.bucket2Count = 0;
      return;
    case 8:
      this.bucket8 = new int[10000];
      this.bucket8Count = 0;
      return;
    // Case 32 leaves the switch and reaches the allocation below.
    case 32:
    }
    this.bucket32 = new int[10000];
    this.bucket32Count = 0;
  }

  public void clear()
  {
    // Only the counts are reset; the arrays and their old contents are kept for reuse.
    this.bucket16Count = 0;
    this.bucket1Count = 0;
    this.bucket4Count = 0;
    this.bucket2Count = 0;
    this.bucket8Count = 0;
    this.bucket32Count = 0;
  }

  private native int nativeInit();

  private native void nativeDelete(int paramInt);

  private native void nativeDestroy(int paramInt);

  public native void nativeSortRenderQueue(int paramInt1, int paramInt2);

  private native void nativeCopyRenderNodes(int paramInt1, int paramInt2, int[] paramArrayOfInt, int paramInt3);
}
