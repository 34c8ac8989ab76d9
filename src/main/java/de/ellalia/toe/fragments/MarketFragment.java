/*
 * Lets the player buy items from the repository's catalogue and sell owned items, each through a
 * spinner and a button. onActivityCreated injects the repository, builds both spinner adapters,
 * wires the two buttons and fills the lists. After each buy or sell, updateView reloads the
 * catalogue and the player's items, so the spinners show the state after the change.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Item;
import de.ellalia.toe.repository.PlayerRepository;
import de.ellalia.toe.util.CustomSpinnerArrayAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

public class MarketFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;

    private Spinner buySpinner;
    private Spinner sellSpinner;
    /**
     * Buy rows show effect, level and price; sell rows show the owned count and half the price.
     */
    private CustomSpinnerArrayAdapter<Item> buyAdapter;
    private CustomSpinnerArrayAdapter<Item> sellAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.market, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);

        final Activity activity = getActivity();
        MainActivity.asSupportActionBar(activity).setTitle(R.string.marketTitle);

        buySpinner = (Spinner) activity.findViewById(R.id.buySpinner);
        sellSpinner = (Spinner) activity.findViewById(R.id.sellSpinner);

        buyAdapter = new CustomSpinnerArrayAdapter<Item>(activity, new ArrayList<Item>()) {
            @Override
            protected void fillView(View view, final Item item) {
                TextView text = (TextView) view.findViewById(android.R.id.text1);

                int stringId = MarketFragment.this.getResources().getIdentifier(item.getName(), "string", activity.getPackageName());
                String itemName = getString(stringId);
                // For example, effect 5, level 2 and price 40 give "( +5, 2, 40 )" after the item
                // name and a tab.
                String attibutes = "( +" + item.getEffect() + ", " + item.getLevel() + ", " + item.getPrice() + " )";

                text.setText(itemName + "\t" + attibutes);
            }
        };

        sellAdapter = new CustomSpinnerArrayAdapter<Item>(activity, new ArrayList<Item>()) {
            @Override
            protected void fillView(View view, final Item item) {
                TextView text = (TextView) view.findViewById(android.R.id.text1);

                int stringId = MarketFragment.this.getResources().getIdentifier(item.getName(), "string", activity.getPackageName());
                String itemName = getString(stringId);
                // The sell value shown is half the item price, so a price of 40 shows "( 20 )".
                String attibutes = "( " + (item.getPrice() / 2) + " )";

                text.setText(item.getCount() + "x " + itemName + "\t" + attibutes);
            }
        };

        buySpinner.setAdapter(buyAdapter);
        sellSpinner.setAdapter(sellAdapter);

        activity.findViewById(R.id.buyActionButton).setOnClickListener(v -> {
            // The item passed is whatever the spinner currently selects; Spinner returns null when
            // its list is empty.
            playerRepository.buyItem((Item) buySpinner.getSelectedItem());

            updateView();
        });
        activity.findViewById(R.id.sellActionButton).setOnClickListener(v -> {
            playerRepository.sellItem((Item) sellSpinner.getSelectedItem());

            updateView();
        });

        // Fills both spinners once their adapters exist, before any button can be pressed.
        updateView();
    }

    /**
     * Refills the buy adapter from listItems and the sell adapter from the current player's items.
     * Clearing first stops entries from piling up across calls.
     */
    public void updateView() {
        buyAdapter.clear();
        buyAdapter.addAll(playerRepository.listItems());
        buyAdapter.notifyDataSetChanged();

        sellAdapter.clear();
        sellAdapter.addAll(playerRepository.get().getItems());
        sellAdapter.notifyDataSetChanged();
    }
}
