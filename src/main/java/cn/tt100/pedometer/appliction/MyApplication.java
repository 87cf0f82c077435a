/*
 * Sets up the app at creation with a default REST request configuration, class-keyed instances for
 * injection, an update check, image loader caching and crash reporting. It also tracks activities
 * so delete can finish them all at once. On terminate it shuts down AsyncTask's shared thread
 * pool.
 */
package cn.tt100.pedometer.appliction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import cn.quanelia.base.ZWApplication;
import cn.quanelia.base.ui.inject.CustomInstanceFactory;
import cn.quanelia.base.ui.inject.Identity;
import cn.quanelia.base.util.rest.ZWRequestConfig;
import cn.quanelia.base.util.rest.converter.StringConverter;
import cn.quanelia.base.util.thread.HandlerEnforcer;
import cn.quanelia.base.util.thread.ZWThreadEnforcer;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.service.impl.AppData;
import cn.tt100.pedometer.service.impl.ImageOpt;
import cn.tt100.pedometer.util.ImageNameGenerator;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.springframework.http.HttpMethod;

public class MyApplication extends ZWApplication implements Identity {

	private AppData mAppData;

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void delete() {
		// Finishes every tracked activity, then empties the list so a later delete does not finish
		// them again.
		for (Activity activity : mList) {
			activity.finish();
		}
		if (mList.size() != 0) {
			mList.clear();
		}
	}

	@Override
	protected void onAfterCreateApplication() {
		super.onAfterCreateApplication();
		// initRequest runs first because it creates mAppData, which the injection map hands out as
		// the UserDao.
		initRequest();
		initUmeng();
		initImageLoader();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "privilia/photo/Image");
		// Keeps decoded images in memory at up to 480x720 and loads them on three threads. It
		// keeps one size per image and sets a 600-file, 50 MB (52,428,800 byte) disk limit, with
		// file names from ImageNameGenerator.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 720)
				// 加载图片的线程数
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileCount(600)
				// 可以缓存的文件数量
				.discCache(
						new UnlimitedDiscCache(cacheDir, cacheDir,
								new ImageNameGenerator()))
				.discCacheSize(50 * 1024 * 1024)
				.writeDebugLogs().build();
		// ImageLoader must be initialized before any image is displayed through it.
		ImageLoader.getInstance().init(config);
	}

	private void initUmeng() {
		// umeng检测更新
		UmengUpdateAgent.update(this);
	}

	/**
	 * 做一些重新的配置调整，让一些常用的设置可以通过外面引入进来。
	 */
	private void initRequest() {
		mAppData = new AppData(this);

		// Default requests use POST, string conversion, the gb2312 charset and fixed accept,
		// connection and role headers.
		ZWRequestConfig config = new ZWRequestConfig(HttpMethod.POST,
				new StringConverter(), "gb2312");
		config.putHeaderValue("accept", "application/json");
		config.putHeaderValue("Connection", "close");
		config.putHeaderValue("X-User-Role", "cashier");
		ZWRequestConfig.setDefault(config);
		this.setCustomFactory(new CustomInstanceFactory() {
			@Override
			public Identity getInstanceByTag(String tag) {
				// No tag resolves, so only the class-keyed defaults below are injected.
				return null;
			}

			@Override
			public Map<Class<?>, Identity> getDefaultInstance() {
				// A new map is built on each call, so HandlerEnforcer.newInstance and new ImageOpt
				// run each time, while this application and mAppData are shared.
				Map<Class<?>, Identity> map = new HashMap<Class<?>, Identity>();
				map.put(MyApplication.class, MyApplication.this);
				map.put(ZWThreadEnforcer.class, HandlerEnforcer.newInstance());
				map.put(UserDao.class, mAppData);
				map.put(ImageDao.class,new ImageOpt(MyApplication.this));
				return map;
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onTerminate() {
		super.onTerminate();
		// THREAD_POOL_EXECUTOR is typed as Executor, so the cast is guarded; shutdownNow attempts
		// to stop running tasks and discards queued ones.
		if (android.os.AsyncTask.THREAD_POOL_EXECUTOR instanceof ExecutorService) {
			ExecutorService e = (ExecutorService) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
			e.shutdownNow();
		}
	}

	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {

	}
}
