/*
 * Eases a current offset pair toward a target pair; each smoothStep moves X and Y by a fraction of
 * the remaining gap, a rate per 33 ms times the elapsed time, capped at 1.
 */
package com.renrolin.gesture;

class OffsetSmoother 
{    
    float targetX;    
    float targetY;    
    float currentX;    
    float currentY;    
    long lastUpdateTime;    
    float normalSpeed;    
    float fastSpeed;    
    boolean fastSettle;    
    boolean wasMoving;    
    final  WallpaperScroller owner;

    public OffsetSmoother(WallpaperScroller owner)
    {
        this.owner = owner;
        targetX = 0.0F;
        targetY = 0.5F;
        currentX = 0.0F;
        currentY = 0.5F;
        normalSpeed = 0.35F;
        fastSpeed = 0.35F;
    }

    public boolean smoothStep()
    {
        boolean flag;
        if(Float.compare(currentX, targetX) == 0 && Float.compare(currentY, targetY) == 0)
        {
            flag = false;
            wasMoving = false;
        } else
        {
            // Elapsed time is clamped to 1..33 ms; the first step sees lastUpdateTime 0 and so
            // uses 33.
            long elapsed = Math.max(1L, Math.min(33L, System.currentTimeMillis() - lastUpdateTime));
            float distance = Math.abs(targetX - currentX);
            // Once the X gap exceeds 0.07, wasMoving stays set until both axes reach their
            // targets, raising X's rate from 0.5 to 0.75 per 33 ms; fastSettle uses normalSpeed
            // instead, and Y always uses fastSpeed.
            if(!wasMoving && distance > 0.07D)
            {
                wasMoving = true;
            }
            float amount;
            float speedY;
            float rateX;
            float rateY;
            if(fastSettle)
            {
                amount = normalSpeed;
            } else
            if(wasMoving)
            {
                amount = 0.75F;
            } else
            {
                amount = 0.5F;
            }
            speedY = fastSpeed;
            rateX = amount / 33F;
            rateY = speedY / 33F;
            distance = targetX - currentX;
            amount = targetY - currentY;
            // Example: an X gap of 0.2 with wasMoving and 16 ms gives 0.75/33*16 = 0.364, a move
            // of 0.073. Gaps under 0.00001 on both axes snap, so the next call can return false.
            if(Math.abs(distance) < 0.00001F && Math.abs(amount) < 0.00001F)
            {
                currentX = targetX;
                currentY = targetY;
            } else
            {
                rateY = Math.min(1.0F, rateY * (float)elapsed);
                currentX = distance * Math.min(1.0F, rateX * (float)elapsed) + currentX;
                currentY = currentY + amount * rateY;
            }
            lastUpdateTime = System.currentTimeMillis();
            flag = true;
        }
        return flag;
    }

    public float getCurrentX()
    {
        return currentX;
    }

    public float getCurrentY()
    {
        return currentY;
    }

    public void setTarget(float x)
    {
        targetX = Math.max(0.0F, Math.min(x, 1.0F));
    }

    public void snapToTarget()
    {
        currentX = targetX;
        currentY = targetY;
    }

}
