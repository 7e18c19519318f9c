package com.dc.angry.api.bean.pay;

public class ProductLocalizePrice {
}
