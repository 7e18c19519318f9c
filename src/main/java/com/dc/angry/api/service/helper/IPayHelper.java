package com.dc.angry.api.service.helper;

public interface IPayHelper {
}
