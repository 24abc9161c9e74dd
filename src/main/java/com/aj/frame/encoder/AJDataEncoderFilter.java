package com.aj.frame.encoder;

/**
 * 编码过滤器 (本应用未设置).
 */
public interface AJDataEncoderFilter {
}
