package com.garnorio.ccpay.request;

// 响应信息，ResultCallback.onSuccess 的第一个参数
public class ResponseInfo {
}
