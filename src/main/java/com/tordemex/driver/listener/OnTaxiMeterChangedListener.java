package com.tordemex.driver.listener;

/**
 * @ClassName: OnTaxiMeterChangedListener
 * @Description:计价器改变监听
 *
 */
public interface OnTaxiMeterChangedListener {
    /**
     * 
     * @Title: onChanged
     * @Description:计价器改变回调方法
     * @param totalPrice
     * @param totalDistance
     * @param totalTime
     * @return void
     */
    public void onChanged(float totalPrice, float totalDistance, float totalTime);
}
