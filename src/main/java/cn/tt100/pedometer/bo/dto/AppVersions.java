package cn.tt100.pedometer.bo.dto;

/**
 * One entry of the version-check reply (VERSIONS). The reply is only requested by
 * UserDao.queryVersion, whose callers read none of its properties.
 */
public class AppVersions {

	public AppVersions() {
	}

}
