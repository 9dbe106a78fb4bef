/*
 * Supplies grid cells for a list of ResolveInfo app entries, either the whole list or one 16-item
 * page chosen by page number. getView inflates a cell or reuses one, binds the app's label and
 * icon loaded through the PackageManager, and gives the cell a random background from a static
 * drawable set loaded once. It stores an AppViewHolder in the view's tag; the click listeners it
 * attaches read that holder back to find the app. Cells get a launch listener, and also a
 * long-click uninstall listener when the adapter is not read-only.
 */
package com.midero.theme.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.List;
import java.util.Random;

public final class AppGridAdapter extends BaseAdapter {

	// 视图容器
	Context context;

	// 系统资源管理器
	PackageManager packageManager;
	/**
	 * Owner of the uninstall dialog. Only the paged constructor sets it; the other constructor is
	 * read-only, so no long-click listener ever needs it.
	 */
	Activity activity;
	// 存储应用程序信息的集合 List<ResolveInfo>
	private List items;

	// 当前页起始位置
	private int pageOffset;

	// 当前页项目数量
	private int pageCount;


	// 是否启用分页
	private boolean paged;
	/**
	 * Static, so every adapter instance shares one set of background drawables, loaded from the
	 * first adapter's context.
	 */
	private static Drawable[] icons = null;
	private int[] iconIds = { R.drawable.jwico0, R.drawable.jwico1,
			R.drawable.jwico2, R.drawable.jwico3, R.drawable.jwico4,
			R.drawable.jwico5, R.drawable.jwico6, R.drawable.jwico7,
			R.drawable.jwico8, R.drawable.jwico9, R.drawable.jwico10 };
	/**
	 * When false, getView also attaches AppLongClickListener, which offers to uninstall the app.
	 */
	private Boolean readOnly;
	/**
	 * 适配器构造函数
	 * 
	 * @param context
	 *            视图容器
	 * @param items
	 *            存储应用程序信息的集合
	 */
	public AppGridAdapter(Context context, List items) {
		// Unpaged mode: the offset stays 0, getCount returns the full list size, and readOnly is
		// forced true.
		this.context = context;

		// 得到系统的应用程序管理器
		packageManager = this.context.getPackageManager();

		// 存储应用程序信息的集合
		this.items = items;

		// 当前页面
		pageOffset = 0;
		readOnly=true;

		// 页面item数量
		pageCount = items.size();

		// 非分页模式
		paged = false;
		loadIcons();
	}

	/**
	 * 分页处理
	 * 
	 * @param context
	 *            视图容器
	 * @param items
	 *            存储应用程序信息的集合
	 * @param pageNumber
	 *            页码
	 */
	public AppGridAdapter(Context context, List items, int pageNumber,Activity activity,boolean readOnly) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		this.items = items;
		this.activity=activity;
		this.readOnly=readOnly;

		// Pages hold 16 items, so page 2 starts at index 32.
		pageOffset = pageNumber * 16;

		// With 40 items, page 1 gives 40-16=24, which is at least 16, so the page shows 16 items;
		// page 2 gives 40-32=8, so it shows 8.
		if ((items.size() - pageOffset) >= 16) {
			pageCount = 16;
		} else {
			pageCount = items.size() - pageOffset;
		}

		paged = true;
		loadIcons();
	}

	/**
	 * Fills the static array only on the first call; later adapters reuse the drawables already
	 * loaded.
	 */
	private void loadIcons() {
		if (icons==null) {
			icons = new Drawable[iconIds.length];
			for (int i = 0; i < iconIds.length; i++) {
				icons[i] = context.getResources().getDrawable(iconIds[i]);
			}
		}
	

	}

	public final int getCount() {
		if (paged) {
			return pageCount;
		} else
			return items.size();
	}

	/**
	 * Position is relative to the page, so the offset is added; on page 1, position 3 maps to list
	 * index 19.
	 */
	public final Object getItem(int position) {
		return items.get(pageOffset + position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// 声明一个视图变量
		View listItem;

		// 声明Holder对象
		AppViewHolder holder = null;

		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder is stored in the tag for later reuse.
		if (convertView == null) {
			// 加载布局
			listItem = LayoutInflater.from(context).inflate(
					R.layout.otherapp_item, null);

			// 初始化一个新的Holder对象
			holder = new AppViewHolder(this);

			// 获取对视图中图标组件的句柄
			holder.icon = (ImageView) listItem.findViewById(R.id.app_icon);

			// 获取对视图中文本组件的句柄
			holder.title = (TextView) listItem.findViewById(R.id.app_name);
			// This container receives the random background chosen below.
			holder.container = (LinearLayout) listItem
					.findViewById(R.id.appimgback);

			// 将新的Holder对象绑定到新的View视图
			listItem.setTag(holder);
		} else {
			// 获取先前保存在View视图中的Holder对象
			listItem = convertView;
			holder = (AppViewHolder) listItem.getTag();
		}

		// 保存对象的项目信息
		ResolveInfo info = (ResolveInfo) items.get(pageOffset + position);

		// 获取应用程序的名称
		String appLabel = info.activityInfo.loadLabel(packageManager)
				.toString();

		// 获取应用程序的图标
		Drawable appIcon = info.activityInfo.loadIcon(packageManager);

		// The click listeners read package and activity names from this field, so it must be reset
		// on every bind of a reused cell.
		holder.info = info;

		// 设置view内icon图片
		holder.icon.setImageDrawable(appIcon);

		// 设置view内label标签
		holder.title.setText(appLabel);
		Random random = new Random();
		// nextInt() % 10 lies in -9..9 and abs maps it to 0..9; for example, -23 % 10 = -3 becomes
		// 3.
		int n = Math.abs(random.nextInt() % 10);
		holder.container.setBackgroundDrawable(icons[n]);
		if (!readOnly) {
			listItem.setOnLongClickListener(new AppLongClickListener(this));
		}
		// Set on every bind, which replaces any listener left on a recycled cell.
		listItem.setOnClickListener(new AppLaunchListener(this));
		
		return listItem;
	}
}
