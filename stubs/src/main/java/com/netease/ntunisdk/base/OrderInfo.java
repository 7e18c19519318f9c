// Stand-in for the UniSDK base (not served anywhere): an order handed to a channel's checkOrder.
package com.netease.ntunisdk.base;

public class OrderInfo {
}
