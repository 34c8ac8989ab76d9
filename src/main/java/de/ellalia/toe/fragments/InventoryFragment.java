/*
 * Lists the player's items with their stats, shows attack, defense, level and experience, and lets
 * a tap on an item use or equip it. onActivityCreated injects the repository, sets the title,
 * rebuilds the options menu and attaches a list adapter whose fillView binds each row and its
 * click handler. onResume and each successful tap call updateView, which rewrites the stat views
 * and refills the adapter from the player's item list. The inventory menu entry is hidden while
 * this fragment shows.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.exception.IllegalLevelException;
import de.ellalia.toe.model.Item;
import de.ellalia.toe.model.ItemType;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;
import de.ellalia.toe.util.CustomArrayAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

public class InventoryFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;

    /**
     * Created in onActivityCreated, which runs before onResume, so it exists when updateView first
     * clears and refills it.
     */
    private CustomArrayAdapter<Item> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inventory, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);

        final Activity activity = getActivity();
        MainActivity.asSupportActionBar(activity).setTitle(R.string.inventarMenu);
        // Rebuilding the menu makes onPrepareOptionsMenu run, which hides the inventory entry.
        activity.invalidateOptionsMenu();

        ListView list = (ListView) activity.findViewById(R.id.itemList);

        adapter = new CustomArrayAdapter<Item>(activity, R.layout.inventory_item_line,
                new ArrayList<Item>()) {

            @Override
            protected void fillView(View view, final Item item) {
                // Equipped items get a translucent green background, and all others get a fully
                // transparent one.
                view.setBackgroundColor(item.isEquiped() ? 0x5500ff00 : 0x00000000);

                TextView name = (TextView) view.findViewById(R.id.text1);
                TextView lvl = (TextView) view.findViewById(R.id.text2);
                TextView attack = (TextView) view.findViewById(R.id.text3);
                TextView defense = (TextView) view.findViewById(R.id.text4);

                // Item names are string resource names resolved at runtime; getIdentifier returns
                // 0 when no such string exists, and getString then throws
                // Resources.NotFoundException.
                int stringId = InventoryFragment.this.getResources().getIdentifier(item.getName(), "string", activity.getPackageName());
                String itemName = getString(stringId);

                name.setText(item.getCount() + "x " + itemName);
                // The three columns show effect, level and price, in that order, whatever the view
                // variables are named.
                lvl.setText(String.valueOf(item.getEffect()));
                attack.setText(String.valueOf(item.getLevel()));
                defense.setText(String.valueOf(item.getPrice()));

                view.setOnClickListener(itemView -> {
                    try {
                        // If useItem throws IllegalLevelException, the refresh and the effect
                        // message are skipped, and only the level-requirement toast appears.
                        playerRepository.useItem(item);

                        updateView();

                        String effect = null;
                        // The type string must match an ItemType constant name, or valueOf throws
                        // IllegalArgumentException, which is not caught here. isEquiped is read
                        // after useItem has run.
                        switch (ItemType.valueOf(item.getType())) {
                            case WEAPON:
                                effect = item.isEquiped() ? getString(R.string.weaponOn) : getString(R.string.weaponOff);
                                break;
                            case AMOUR:
                                effect = item.isEquiped() ? getString(R.string.amourOn) : getString(R.string.amourOff);
                                break;
                            default:
                                // Every type other than WEAPON and AMOUR is reported as a usable
                                // item with its effect added as HP, for example ", +20 HP".
                                effect = getString(R.string.itemForUse) + ", +" + item.getEffect() + " HP";
                                break;
                        }

                        Toast.makeText(activity, itemName + " " + effect , Toast.LENGTH_SHORT).show();
                    } catch (IllegalLevelException ex) {
                        Toast.makeText(activity, R.string.requireLevel, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_inventar).setVisible(false);
    }

    /**
     * Reads the player anew on each call and looks the stat views up in the activity. Level and
     * the next-level experience are both derived from the current xp by Player's static helpers,
     * and clearing the adapter before addAll keeps it an exact copy of getItems.
     */
    private void updateView() {
        Player player = playerRepository.get();
        Activity activity = getActivity();
        ((TextView) activity.findViewById(R.id.attack)).setText(String.valueOf(Player.calcAttack(player)));
        ((TextView) activity.findViewById(R.id.defense)).setText(String.valueOf(Player.calcDefense(player)));
        ((TextView) activity.findViewById(R.id.level)).setText(String.valueOf(Player.calcLevel(player.getXp())));
        ((TextView) activity.findViewById(R.id.exp)).setText(player.getXp() + "/" + Player.calcXpForNextLevel(player.getXp()));
        adapter.clear();
        adapter.addAll(player.getItems());
        adapter.notifyDataSetChanged();
    }
}
