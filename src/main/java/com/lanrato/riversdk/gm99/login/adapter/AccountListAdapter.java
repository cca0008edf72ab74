/*
 * Feeds a list widget with saved accounts, one row per UserInfo showing its username and a delete
 * icon. Rows are reused through a holder kept in each view's tag. A delete click tells the
 * callback, removes the entry from the list shared with the caller, refreshes the rows and reports
 * when the last account is gone.
 */
package com.lanrato.riversdk.gm99.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.login.model.UserInfo;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mAccountList;
    private Context mContext;
    private OnDeleteCallback mCallback;

    public AccountListAdapter(Context ctx, ArrayList<UserInfo> list, OnDeleteCallback callback) {
        this.mContext = ctx;
        // The list is stored by reference, so deletions made here also change the caller's list.
        this.mAccountList = list;
        this.mCallback = callback;
    }

    public interface OnDeleteCallback {
        /**
         * 若最后一个账号被删除后就执行该方法
         */
        public void empty();

        /**
         * 删除某个Item
         */
        public void delete(int pos);
    }

    @Override
    public int getCount() {
        return mAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after every deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "a1_sdk_item_account_list"), null);
            holder = new CellHolder();
            holder.tvAccount = (TextView) convertView.findViewById(ResourceUtils.getResourceId(mContext, "tvAccount"));
            holder.ivDelete = (ImageView) convertView.findViewById(ResourceUtils.getResourceId(mContext, "ivDelete"));
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }

        final UserInfo accountInfo = mAccountList.get(position);
        final String account = accountInfo.getUsername();
        holder.tvAccount.setText(account);

        // A new listener is set on every bind, so it carries the row's current position;
        // notifyDataSetChanged rebinds the rows after a removal.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    // delete runs before the removal, so the callback still sees the entry at pos;
                    // empty follows only once the list has become empty.
                    mCallback.delete(position);
                }
                //更新数据
                mAccountList.remove(position);
                AccountListAdapter.this.notifyDataSetChanged();

                if (mAccountList.isEmpty() && mCallback != null) {
                    mCallback.empty();
                }
            }
        });
        return convertView;
    }

    private static class CellHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }
}
