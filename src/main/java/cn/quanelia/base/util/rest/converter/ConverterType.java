package cn.quanelia.base.util.rest.converter;

/**
 * 转换器类型
 */
public enum ConverterType {
    /**
     * 普通类型
     */
    NORMAL,
    /**
     * 表单类型
     */
    FORM
}
