/*
 * Fills one list row per Banner with the banner's title, image and a status label. When the banner
 * has no image URL, the row shows the bundled banner drawable scaled to the screen size. Otherwise
 * the image is loaded from the URL, and the same drawable appears when the URI is empty or loading
 * fails. The status code then picks the label text and the colour of the title strip.
 */
package cn.tt100.pedometer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.ui.ZWBaseAdapter;
import cn.quanelia.base.ui.ZWHolderBo;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.bo.dto.Banner;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.util.BitmapUtils;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.ImageLoaderUtils;
import cn.tt100.pedometer.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

@Controller(idFormat = "ili_?", layoutId = R.layout.index_list_item)
public class IndexAdapter extends ZWBaseAdapter<Banner, IndexAdapter.IndexHolder> {

    @AutoInject
    ImageDao iDao;

    @AutoInject
    MyApplication mApp;

    /**
     * Images are cached on disk, and the bundled banner drawable covers both an empty URI and a
     * failed load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.banner)
            .showImageOnFail(R.drawable.banner)
            .build();

    public IndexAdapter(Context ctx, List<Banner> list) {
        super(ctx, IndexHolder.class, list);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.quanelia.base.ui.ZWBaseAdapter#optView(cn.quanelia.base.ui.ZWHolderBo,
     * java.lang.Object, int)
     */
    @Override
    public void optView(IndexHolder tagHolder, Banner source, int position) {
        tagHolder.titleTv.setText(source.getTasktitle());
        if (DCGeneralUtils.isNull(source.getImgurl())) {
            // The bundled drawable is decoded with the screen's width and height as bounds.
            Bitmap bitmap = BitmapUtils.loadResourceBitmap(mApp.getApplicationContext(), R.drawable.banner,
                    ScreenUtils.getScreenWidth(mApp.getApplicationContext()),
                    ScreenUtils.getScreenHeight(mApp.getApplicationContext()));
            tagHolder.bannerIv.setImageBitmap(bitmap);
        }
        else {
            Log.e("TAG", source.getImgurl());
            ImageLoaderUtils.displayImage(source.getImgurl(), tagHolder.bannerIv, options);
        }
        // This style applies when taskid is 1, but the switch below replaces it whenever status is
        // 0, 1 or 2.
        if (source.getTaskid() == 1) {
            tagHolder.statusTv.setText("报名中");
            tagHolder.titleLl.setBackgroundColor(Color.parseColor("#2fc7a3"));
        }
        
        //status 0 报名中   1已报名  2即将开始
        int status=source.getStatus();
        // Status values other than 0, 1 or 2 leave the label and colour as they were already set.
        switch (status) {
        case 0:
            tagHolder.statusTv.setText("报名中");
            tagHolder.titleLl.setBackgroundColor(Color.parseColor("#2fc7a3"));
            break;
        case 1:
            tagHolder.statusTv.setText("已报名");
            tagHolder.titleLl.setBackgroundColor(Color.parseColor("#777777"));
            
            break;
        case 2:
            tagHolder.statusTv.setText("即将开始");
            tagHolder.titleLl.setBackgroundColor(Color.parseColor("#ffe228"));
            break;
        }
    }

    public class IndexHolder extends ZWHolderBo {
        ImageView bannerIv;

        LinearLayout titleLl;

        TextView titleTv;

        TextView statusTv;

    }
}
