package com.aj.frame.encoder;

/**
 * 类名索引表 (本应用未设置).
 */
public interface ClassNameIndexTable {
}
