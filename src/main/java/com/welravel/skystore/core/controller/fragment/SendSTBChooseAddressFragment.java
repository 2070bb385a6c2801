/*
 * Lets the user pick one address from a list and reports the choice to the hosting activity.
 * newInstance keeps only addresses that have a send-to-all-STBs URL and stores their one-line text
 * in the argument bundle. onCreateView reads that list back and passes it to initialize, together
 * with the activity cast to STBChoiceListener. A list tap only records the position. The select or
 * cancel button then calls the listener and removes the fragment.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.STBChoiceListener;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.view.adapter.STBAddressAdapter;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class SendSTBChooseAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SkyActionBar.OnSkyActionItemClickListener {

    private static final String PARAM_ADDRESSES = null;

    private STBChoiceListener stbChoiceListener;
    private Fragment fragment;
    private STBAddressAdapter stbAddressAdapter;
    private int selectedPosition;

    static {
        StringLookup.init(SendSTBChooseAddressFragment.class, 463);
    }

    public static Fragment newInstance(List<AddressVO> addressVOList) {
        List<String> addresses = new ArrayList<String>();

        // Addresses with a null send-to-all URL are dropped, so list positions count only the kept
        // entries: with three inputs where the second has no URL, position 1 is the third input.
        for (AddressVO addressVO : addressVOList) {

            if (addressVO.getSendToAllStbsUrl() != null) {
                addresses.add(addressVO.getOneLineAddress());
            }
        }

        Bundle bundle = new Bundle();
        // The cast holds because addresses was built as an ArrayList. onCreateView reads the list
        // back with the same lookup key.
        bundle.putStringArrayList(StringLookup.get(578), (ArrayList<String>) addresses);

        Fragment fragment = new SendSTBChooseAddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initialize(View view, List<String> addresses, STBChoiceListener stbChoiceListener) {
        this.stbChoiceListener = stbChoiceListener;
        // Kept so onClick can remove this fragment through its own fragment manager.
        this.fragment = this;

        ListView listViewAddresses = (ListView) view.findViewById(R.id.list_address);
        View doneButton = view.findViewById(R.id.btn_select);
        View cancelButton = view.findViewById(R.id.btn_cancel);

        this.stbAddressAdapter = new STBAddressAdapter(listViewAddresses.getContext(), addresses);
        listViewAddresses.setAdapter(this.stbAddressAdapter);
        // The first row starts checked, matching selectedPosition's default of 0, so pressing
        // select without tapping reports position 0.
        listViewAddresses.setItemChecked(0, true);
        listViewAddresses.setOnItemClickListener(this);

        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        // Only tells the listener; unlike the cancel button, this path does not remove the
        // fragment.
        stbChoiceListener.cancelled();
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.btn_select) {
            stbChoiceListener.selected(selectedPosition);
        } else if (viewId == R.id.btn_cancel) {
            stbChoiceListener.cancelled();
        }

        // Runs after either button, so the fragment removes itself whichever one was pressed.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_stb_choose, container, false);
        // The hosting activity must implement STBChoiceListener, otherwise the cast throws
        // ClassCastException.
        initialize(
                view,
                getArguments().getStringArrayList(StringLookup.get(578)),
                (STBChoiceListener) getActivityOverride()
        );

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is only stored here; it reaches the listener when the select button is
        // pressed. The adapter is null only before initialize has run.
        this.selectedPosition = position;
        if (stbAddressAdapter != null) {
            stbAddressAdapter.notifyDataSetChanged();
        }
    }
}
