/*
 * Fragment that shows the catalog menu. onCreateView reads navigation content and payment accounts
 * from the arguments, finds the navigation item whose id matches the Menu content type, and lists
 * that item's children through CatalogMenuAdapter. A tap on an item looks up the child at that
 * position again from the same source. Navigation must be in the arguments before the view is
 * created, because getNavigationItems reads it directly.
 */
package com.welravel.skystore.presentation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.models.platform.navigation.NavigationContent;
import com.welravel.skystore.models.platform.navigation.NavigationItem;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.functions.Predicate;

import java.util.List;

import lua.StringLookup;

public class CatalogMenu extends Fragment {
	public static final String TAG = null;

	private static final String PARAM_BUNDLE_NAVIGATION = null;

	private static final String PARAM_BUNDLE_PAYMENT = null;

	/**
	 * Set from the arguments in onCreateView; getNavigationItems dereferences it, so it has to be
	 * supplied there.
	 */
	private NavigationContent navigation;

	/**
	 * May stay null; the adapter then treats the user as having no digital wallet.
	 */
	private PaymentAccountsDto paymentAccountsDto;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			getNav(position);

		}
	};

	View.OnClickListener onLogoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		}
	};

	static {
		// Runs when the class loads, before any StringLookup.get call in this class.
		StringLookup.init(CatalogMenu.class, 161);
	}

	/**
	 * Repeats the whole search on each call, so position indexes the Menu section's children in
	 * the same order the adapter shows them.
	 */
	private NavigationItem getNav(final int position) {
		return getNavigationItems().get(position);
	}

	private List<NavigationItem> getNavigationItems() {
		// An item without a nav id falls back to a looked-up string before the case-insensitive
		// comparison with the Menu nav id.
		NavigationItem sectionItem = Iterables.find(navigation.getItems(), new Predicate<NavigationItem>() {
			@Override
			public boolean apply(NavigationItem item) {
				return item.getNavId().or(StringLookup.get(2100)).equalsIgnoreCase(ContentType.Menu.getNavId());
			}
		});
		// Copies the children into a new list, so each call returns a fresh list.
		return Lists.newArrayList(sectionItem.getItems());
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @return A new instance of fragment CatalogMenu.
	 */
	public static CatalogMenu newInstance() {
		CatalogMenu fragment = new CatalogMenu();

		return fragment;
	}

	public CatalogMenu() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_catalog_menu, container, false);

		final Bundle args = getArguments();
		if (null != args) {
			// Navigation uses a looked-up key and payment uses "paymentAccount"; both stay as they
			// were when there are no arguments.
			navigation = args.getParcelable(StringLookup.get(1647));
			paymentAccountsDto = args.getParcelable("paymentAccount");
		}

		final ListView menuList = (ListView) view.findViewById(R.id.list_menu);
		// The adapter uses the application context from MainAppModule rather than the activity.
		menuList.setAdapter(new CatalogMenuAdapter(MainAppModule.mainApp(), paymentAccountsDto, getNavigationItems()));
		menuList.setOnItemClickListener(onItemClickListener);

		final View logoView = view.findViewById(R.id.menu_logo);
		logoView.setOnClickListener(onLogoClickListener);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
