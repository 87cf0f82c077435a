package cn.quanelia.base.ui;

/**
 * Base of the row holders of ZWBaseAdapter. Their View fields are filled by id name.
 */
public class ZWHolderBo {
}
