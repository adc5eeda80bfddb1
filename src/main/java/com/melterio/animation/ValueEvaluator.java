package com.melterio.animation;

/**
 * @brief  计算动画参数当前值的接口.
 *
 *  开发人员可以自定义算法.
 */
public interface ValueEvaluator {
    /**
     * @brief 判断输出给控制者的数值.
     * @param fraction (0~1)，当前坐标百分比时间(已缓动).
     * @param start 算法参数开始的值.
     * @param end 算法参数结束的值.
     * @return (start~end)，当前实际值.
     */
    Object evaluate(float fraction, Object start, Object end);
}
