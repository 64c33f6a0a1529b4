package tabs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

/** The hot-share cards: title, text and reward; a tap opens the card, its button shares it. */
public class HotShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HotShareItemListener {
        void onShareClick(InfoFlowHotShareBean bean);

        void onItemClick(InfoFlowHotShareBean bean);
    }

    private final Context context;
    private final List<InfoFlowHotShareBean> items = new ArrayList<>();
    private HotShareItemListener listener;

    public HotShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<InfoFlowHotShareBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(HotShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_share, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InfoFlowHotShareBean bean = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(bean.title);
        ((TextView) view.findViewById(R.id.tv_share_content)).setText(bean.content);
        ((TextView) view.findViewById(R.id.tv_share_amount)).setText(bean.amount);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
        view.findViewById(R.id.tv_share_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
