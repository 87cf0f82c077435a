/*
 * Keeps one process-wide beacon list in a static field; the list constructor replaces it for every
 * caller of getPALBeacons.
 */
package com.belmelia.sdkdemo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存Beacon列表
 */
public class PALBeaconProfile {
	private static List<PALBeacon> palbeacons =new ArrayList<PALBeacon>();

	public PALBeaconProfile() {
	}
	public PALBeaconProfile(List<PALBeacon> palbeacons){
		PALBeaconProfile.palbeacons=palbeacons;
	}
	public static List<PALBeacon> getPALBeacons(){
		return palbeacons;
	}
	
}
