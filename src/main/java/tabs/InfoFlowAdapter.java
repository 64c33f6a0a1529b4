package tabs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;

/** The info-flow articles: title and source; a tap opens the article. */
public class InfoFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String articleId);
    }

    private final Context context;
    private final List<InfoFlowListBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public InfoFlowAdapter(Context context) {
        this.context = context;
    }

    /** isInit: the list is replaced; otherwise the page is appended. */
    public void setData(boolean isInit, ArrayList<InfoFlowListBean> data) {
        if (isInit) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InfoFlowListBean bean = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_article_title)).setText(bean.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_article_source)).setText(bean.source);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean.articleId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
