/*
 * Mutable holder for one ping outcome, filled in by assigning its public fields.
 */
package com.dc.kailashandroidhelper.Defines;

public class PingResult {
    // 是否ping通,如果为false,下面三个值为默认值即可
    public boolean isSuccess;
    // 往返时间
    public float roundTripTime;
    // 完整的ping调用ping过程返回的结果
    public String fullStack;
    // 错误信息
    public String errorMsg;
}
