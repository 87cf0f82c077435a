package com.belmelia.sdkdemo.entity;

import android.bluetooth.BluetoothDevice;

/**
 * Reads iBeacon advertisements out of LE scan records.
 */
public class iBeaconClass {

	/** One received iBeacon advertisement. */
	public static class iBeacon {
		/** 8-4-4-4-12 lower-case hex. */
		public String proximityUuid;
		public int major;
		public int minor;
	}

	/**
	 * Parses scanRecord (the raw advertisement: length/type/data structures) and returns the
	 * iBeacon it carries, or null when no structure is manufacturer data with Apple's company id
	 * (0x4C 0x00) followed by the iBeacon type 0x02 and length 0x15: 16-byte proximity UUID,
	 * 2-byte major and 2-byte minor (big-endian).
	 */
	public static iBeacon beaconFromLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		int pos = 0;
		while (pos < scanRecord.length) {
			int len = scanRecord[pos] & 0xff;
			if (len == 0 || pos + len >= scanRecord.length) {
				break;
			}
			int type = scanRecord[pos + 1] & 0xff;
			int d = pos + 2; // first data byte
			if (type == 0xff && len >= 26
					&& (scanRecord[d] & 0xff) == 0x4c && (scanRecord[d + 1] & 0xff) == 0x00
					&& (scanRecord[d + 2] & 0xff) == 0x02 && (scanRecord[d + 3] & 0xff) == 0x15) {
				iBeacon beacon = new iBeacon();
				beacon.proximityUuid = uuid(scanRecord, d + 4);
				beacon.major = ((scanRecord[d + 20] & 0xff) << 8) | (scanRecord[d + 21] & 0xff);
				beacon.minor = ((scanRecord[d + 22] & 0xff) << 8) | (scanRecord[d + 23] & 0xff);
				return beacon;
			}
			pos += len + 1;
		}
		return null;
	}

	private static String uuid(byte[] b, int off) {
		StringBuilder sb = new StringBuilder(36);
		for (int i = 0; i < 16; i++) {
			if (i == 4 || i == 6 || i == 8 || i == 10) {
				sb.append('-');
			}
			sb.append(String.format("%02x", b[off + i] & 0xff));
		}
		return sb.toString();
	}
}
