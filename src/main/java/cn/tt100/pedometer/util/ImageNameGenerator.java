package cn.tt100.pedometer.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names the disc-cache file of an image after the MD5 of its URI.
 */
public class ImageNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return CommonUtils.encryption(imageUri);
	}
}
