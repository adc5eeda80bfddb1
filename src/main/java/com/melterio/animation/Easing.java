package com.melterio.animation;

/**
 * @brief 缓动接口
 */
public interface Easing {
    /**
     * @brief 缓动函数.
     * @param input 时间(0~1).
     * @return time(0~1)
     */
    float ease(float input);
}
