package com.welravel.skystore.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.models.platform.navigation.NavigationItem;
import com.welravel.skystore.models.user.details.PaymentAccounts;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;

import java.util.List;

import lua.StringLookup;

/**
 * One row per navigation item. The layout and text depend on the nav id, sign-in state and whether
 * a digital wallet exists.
 */
public class CatalogMenuAdapter  extends ArrayAdapter<NavigationItem> {

	public CatalogMenuAdapter(Context context, PaymentAccountsDto paymentAccountsDto, List<NavigationItem> navigation) {
		// The resource id is -1 because getView inflates every row itself and never uses the
		// ArrayAdapter default layout.
		super(context, -1, navigation);
		this.paymentAccountsDto = paymentAccountsDto;
	}

	PaymentAccountsDto paymentAccountsDto;

	/**
	 * Create custom subview for myLibrary, home and default cases
	 * To create a myLibrary subview we check if the user is signed in
	 * if he is and has loaded a wallet we add the value of it if he isn't
	 * we show the default myLibrary view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		NavigationItem item = getItem(position);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View rowView;

		// Items without a nav id get a plain labelled row with no separator or hidden label.
		if(!item.getNavId().isPresent()){
			rowView = inflater.inflate(R.layout.catalog_menu_cell, parent, false);
			setMenuLabel(rowView, item);
			return rowView;
		}

		// If it's myLibrary, we add the wallet amount
		if (item.getNavId().get().equalsIgnoreCase(ContentType.MyLibrary.getNavId())) {
			// Signed-in users see their stored sign-in name instead of the item label. Only with a
			// digital wallet does the account layout show the amount.
			if (isSignIn() && havePaymentDigitalWallet()) {
				rowView = inflater.inflate(R.layout.account_menu_cell, parent, false);
				setSignInName(rowView);
				((TextView) rowView.findViewById(R.id.digital_wallet_amount)).setText(returnDigitalWalletAmount());
			} else if (isSignIn() && !havePaymentDigitalWallet()) {
				rowView = inflater.inflate(R.layout.catalog_menu_cell, parent, false);
				setSignInName(rowView);
			} else {
				rowView = inflater.inflate(R.layout.catalog_menu_cell, parent, false);
				setMenuLabel(rowView, item);
			}
			// The My Library row always gets the bottom separator, whichever layout was chosen.
			setBottomSeparator(rowView);
		} else {
			rowView = inflater.inflate(R.layout.catalog_menu_cell, parent, false);
			setMenuLabel(rowView, item);

			if(item.getNavId().get().equalsIgnoreCase(ContentType.Home.getNavId())) {
				setBottomSeparator(rowView);
			}

			// The Payment row keeps its cell but hides its label entirely.
			if(item.getNavId().get().equalsIgnoreCase(ContentType.Payment.getNavId())) {
				setLabelInvisible(rowView);
			}

		}
		return rowView;
	}

	/**
	 * Set the bottom separator view visible
	 */
	private void setBottomSeparator(final View rowView) {
		rowView.findViewById(R.id.cell_separator_bottom).setVisibility(View.VISIBLE);
	}

	/**
	 * Hide the label
	 */
	private void setLabelInvisible(final View rowView) {
		TextView textView = (TextView) rowView.findViewById(R.id.cell_label);
		textView.setVisibility(View.GONE);
	}

	/**
	 * Return the value of the wallet
	 * @return the string that represents the value of the wallet
	 */
	private String returnDigitalWalletAmount() {

		// Returns null without a DTO or wallet account; getView calls this only after
		// havePaymentDigitalWallet is true.
		if (paymentAccountsDto != null && paymentAccountsDto.getContent().getDigitalWalletPaymentAccountIfAny().isPresent()) {
			return ConverterUtils.getDigitalWalletValue((PaymentAccounts) paymentAccountsDto.getContent().getDigitalWalletPaymentAccountIfAny().get());
		}
		return null;
	}

	/**
	 * Check if the user is sign in
	 * @return true or false
	 */
	private boolean isSignIn() {
		return AccountManagerModule.skyAccountManager().isSignedIn();
	}

	/**
	 * Get the stored signInName
	 * @return the signInName
	 */
	private String getSignInName() {
		// A missing preference yields null, which setSignInName replaces with the loggedInAs
		// string resource.
		return SkyPreferencesModule.skyPreferences().getString(StringLookup.get(1229), null);
	}

	/**
	 * Set the signInName from storage on the view
	 * @param rowView
	 */
	private void setSignInName(View rowView) {
		TextView cellLabel = (TextView) rowView.findViewById(R.id.cell_label);
		if (getSignInName() != null) {
			cellLabel.setText(getSignInName());
		} else {
			cellLabel.setText(R.string.loggedInAs);
		}
	}

	/**
	 * Set the MenuLabel on the view
	 * @param rowView
	 * @param item
	 */
	private void setMenuLabel(View rowView, NavigationItem item) {
		TextView cellLabel = (TextView) rowView.findViewById(R.id.cell_label);
		cellLabel.setText(item.getLabel().toString());
	}

	/**
	 * Check if the user has a digital wallet
	 * @return true or false
	 */
	private boolean havePaymentDigitalWallet() {
		if (paymentAccountsDto != null) {
			return paymentAccountsDto.getContent().getDigitalWalletPaymentAccountIfAny().isPresent();
		}

		return false;
	}
}
