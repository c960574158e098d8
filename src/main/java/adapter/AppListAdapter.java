/*
 * Shows a list of AppInfo as grid cells and reports cell clicks to one listener. Each bind fills a
 * cell's icon, label and checkbox from its item, so a changed selection appears only after that
 * item is bound again.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbemex.uniplugin_launcher.AppInfo;
import com.galbemex.uniplugin_launcher.R;

import listener.ItemClickListener;

import java.util.List;

/**
 * Grid cells of apps: icon, label and a mark on the selected ones.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     private final Context context;
     private List<AppInfo> data;
     private ItemClickListener<AppInfo> listener;

     public AppListAdapter(Context context, List<AppInfo> data) {
          this.context = context;
          this.data = data;
     }

     public List<AppInfo> getData() {
          return data;
     }

     /**
      * Replaces the list without notifying the view; the caller must call a notify method for the
      * grid to change.
      */
     public void setData(List<AppInfo> data) {
          this.data = data;
     }

     public void setOnItemClickListener(ItemClickListener<AppInfo> listener) {
          this.listener = listener;
     }

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
          // cell's views are looked up again on each bind.
          return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false)) {
          };
     }

     @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          AppInfo app = data.get(position);
          View cell = holder.itemView;
          ((ImageView) cell.findViewById(R.id.iv_icon)).setImageDrawable(app.icon);
          ((TextView) cell.findViewById(R.id.tv_name)).setText(app.appName);
          ((CheckBox) cell.findViewById(R.id.cb_selected)).setChecked(app.getClick());
          // The click passes the bound item and the holder's current position, which can differ
          // from position once items move; with no listener set, clicks do nothing.
          cell.setOnClickListener(v -> {
               if (listener != null) {
                    listener.onItemClick(v, app, holder.getAdapterPosition());
               }
          });
     }

     @Override
     public int getItemCount() {
          // A null list counts as empty.
          return data == null ? 0 : data.size();
     }
}
