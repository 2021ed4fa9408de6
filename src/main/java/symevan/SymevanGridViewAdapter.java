/*
 * Fills a grid cell for each bean in the list with its Chinese title, a "文章:" line and a "浏览:"
 * view count. Cells are inflated once and then recycled. A ViewHolder stored as the view's tag
 * saves the three TextView lookups on reuse.
 */
package symevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylelix.bean.SymevanBean;
import com.example.zrtapp.R;

import java.util.List;

/**
 * 聚华园宫格：名称、文章数、浏览量
 */
public class SymevanGridViewAdapter extends BaseAdapter {

	private List<SymevanBean> list;
	private Context context;

	public SymevanGridViewAdapter(List<SymevanBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied;
			// the grid supplies its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.article_gridview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.article_gridview_item_name);
			holder.articleNum = (TextView) convertView.findViewById(R.id.article_gridview_item_articleNum);
			holder.lookCount = (TextView) convertView.findViewById(R.id.article_gridview_item_lookCount);
			// The tag lets a recycled convertView skip findViewById and reach its holder in the
			// else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call rebinds all three fields, so a recycled cell never shows a previous bean's
		// text.
		SymevanBean bean = list.get(position);
		holder.name.setText(bean.getTitle_CN());
		holder.articleNum.setText("文章:" + bean.getMtime());
		holder.lookCount.setText("浏览:" + bean.getLookNum());
		return convertView;
	}

	class ViewHolder {
		TextView name, articleNum, lookCount;
	}
}
