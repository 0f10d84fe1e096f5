/*
 * Lets the user tick employees from a list passed in under "list", then returns that whole list,
 * with each entry's select flag, as the result under the same key. Two lists are kept. allList
 * holds every entry, and list holds only the entries whose name matches the search box text; the
 * adapter shows list. Because list is filled with the same objects as allList, a tick made in the
 * filtered view also marks the entry in allList.
 */
package com.sx.edu.xabmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;
import com.sx.edu.xabmanage.ui.adapter.EmployeeMemberSelectAdapter;

import java.util.ArrayList;

public class EmployeeMemberSelectActivity extends BaseActivity {
    private LinearLayout allSelect;
    private TextView tvSubmit;
    private EditText et_name;
    /**
     * Set to true after an item tap only when every entry in allList is selected; the select-all
     * button flips it and pushes the new value to every entry.
     */
    private boolean isAllSelected;
    private ImageView iv_allSelect;
    private RecyclerView recyclerView;
    /**
     * Full set of entries: getBundleExtras replaces this empty list with the one from the extras,
     * and this is the list returned on submit.
     */
    private ArrayList<EmployeeMemberSelectModel> allList = new ArrayList<>();
    /**
     * Entries currently shown by the adapter; it is cleared and refilled in place, so the adapter
     * keeps working on the same list instance.
     */
    private ArrayList<EmployeeMemberSelectModel> list = new ArrayList<>();
    private EmployeeMemberSelectAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_employee_member_select;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        allList = extras.getParcelableArrayList("list");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getIntent().getStringExtra("title"), true);
        initView();
        initListener();
    }

    private void initView() {
        et_name = $(R.id.et_name);
        allSelect = $(R.id.allSelect);
        tvSubmit = $(R.id.tvSubmit);
        iv_allSelect = $(R.id.iv_allSelect);
        recyclerView = $(R.id.recyclerView);
        // The layout's own hint is replaced only when the caller supplied a non-empty one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchText"))) {
            et_name.setHint(getIntent().getStringExtra("searchText"));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The view starts unfiltered, holding references to the same objects as allList.
        list.addAll(allList);
        adapter = new EmployeeMemberSelectAdapter(list);
        recyclerView.setAdapter(adapter);
    }


    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position indexes the filtered list, so the tapped entry is looked up there
                // rather than in allList.
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyDataSetChanged();
                isAllSelected = true;
                // The check covers allList, not the filtered view. For example, with three entries
                // and a filter showing one, ticking that one leaves the icon off while the other
                // two stay unticked.
                for (EmployeeMemberSelectModel listBean : allList) {
                    if (!listBean.isSelect()) {
                        isAllSelected = false;
                        break;
                    }
                }
                iv_allSelect.setImageResource(isAllSelected ? R.drawable.icon_deployment_point_type_select : R.drawable.icon_deployment_point_type_default);

            }
        });
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the last known state instead of recomputing it, so if item taps have left
                // everything ticked, one press clears every entry.
                isAllSelected = !isAllSelected;
                for (int i = 0; i < allList.size(); i++) {
                    allList.get(i).setSelect(isAllSelected);
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(isAllSelected);
                }
                adapter.notifyDataSetChanged();
                iv_allSelect.setImageResource(isAllSelected ? R.drawable.icon_deployment_point_type_select : R.drawable.icon_deployment_point_type_default);
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Returns allList, including entries hidden by the current filter, each carrying
                // its select flag.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", allList));
                finish();
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds list from allList with a case-sensitive substring match on the name. An
                // empty query matches every entry, which restores the full list.
                if (!ArrayUtil.isEmpty(allList)) {
                    list.clear();
                    for (EmployeeMemberSelectModel entity : allList) {
                        if (entity.getName().contains(et_name.getText().toString())) {
                            list.add(entity);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
