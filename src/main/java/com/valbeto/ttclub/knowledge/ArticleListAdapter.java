/*
 * Turns a list of ArticleInfo items into rows, each a single SimpleDraweeView showing the item's
 * picture URL. Rows are reused from convertView when one is given. New rows get a minimum height
 * chosen by the constructor's view type: 0 selects space_180, and any other value selects
 * space_150.
 */
package com.valbeto.ttclub.knowledge;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

public class ArticleListAdapter extends ArrayAdapter<KnowledgeArticleBean.ArticleInfo> {

    private int viewType;

    private Context context;

    public ArticleListAdapter(Context context, List<KnowledgeArticleBean.ArticleInfo> objects, int viewType) {
        // Resource id 0 is passed because getView is overridden and builds every row itself.
        super(context, 0, objects);
        this.viewType = viewType;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView();
        }
        // A recycled view that is not a SimpleDraweeView is returned without being bound to the
        // item.
        if (view instanceof SimpleDraweeView) {
            KnowledgeArticleBean.ArticleInfo articleInfo = getItem(position);
            String picUrl = articleInfo.getUrl();
            // With an empty URL, the view's image is cleared.
            if (StringUtils.isNotEmpty(picUrl)) {
                ((SimpleDraweeView) view).setImageURI(Uri.parse(picUrl));
            } else {
                ((SimpleDraweeView) view).setImageURI((Uri) null);
            }
        }
        return view;
    }

    private SimpleDraweeView createItemView() {
        SimpleDraweeView view = new SimpleDraweeView(context);
        if (viewType == 0) {
            view.setMinimumHeight(ResourceUtils.getDimensionPixel(R.dimen.space_180));
        } else {
            view.setMinimumHeight(ResourceUtils.getDimensionPixel(R.dimen.space_150));
        }
        return view;
    }
}
