/*
 * Shows the current store's products as a list, taken from
 * ShoppingCartCategoryFragment.productsList and placed in a ShoppingCartProductsAdapter. A search
 * box filters the list and the two header buttons sort it by name or by price. Tapping a row finds
 * the product by its shown name in the shared ShoppingCart products table and opens a details
 * screen. The cart button and the counter open checkout only when checkout products exist, and
 * onResume keeps the counter current. A store background image is downloaded once on a worker
 * thread and cached on the store object.
 */
package com.prisalor.fragments.shoppingcart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.layout.R;
import com.prisalor.widgets.RefreshableListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartProductsFragment extends CommonListFragment<Product> implements View.OnClickListener{
    /**
     * Process-wide cart singleton. Its products table and store object are also read and changed
     * by XMLUtils and by every other screen that calls getInstance().
     */
    private ShoppingCart cart = ShoppingCart.getInstance();
    private EditText filterText = null;
    /**
     * Read from the launching intent in onCreateView and passed on as TAB_UNIQUE_ID, so the
     * details and checkout screens open in the same tab.
     */
    private String tabId;
	
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // no adapter exists when the product list is empty
            if (adapter != null) {
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();
            }
        }

    };		
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup)inflater.inflate(getLayoutId(), null);
		initViews(root);
		tabId = getHoldActivity().getIntent().getStringExtra("TAB_SPECIAL_ID");
		
		TextView cartCounterTextView = (TextView) root.findViewById(R.id.cart_counter_text_product_list);
		ImageView cartBtn = (ImageView) root.findViewById(R.id.cart_button);
		Button sortByNameBtn = (Button) root.findViewById(R.id.list_header_name_btn);
		Button sortByPriceBtn = (Button) root.findViewById(R.id.list_header_price_btn);
		cartBtn.setOnClickListener(this);
		cartCounterTextView.setOnClickListener(this);
		sortByNameBtn.setOnClickListener(this);
		sortByPriceBtn.setOnClickListener(this);
		
		// The download starts only for the store named "MyCart" when its URL is non-empty and no
		// drawable is cached yet. A failed download caches null, so the next view creation tries
		// again.
		if((cart.getStore().getStoreName().equalsIgnoreCase("MyCart"))
				&& cart.getStore().getBackgroundUrl().length()!=0
				&& cart.getStore().getBackgroundDrawable() == null){
			new BackgroundDownLoadTask().execute();
		}
		
		// Runs after the views are wired, because plugListView uses listView and root.
		loadData();		
		return root;
	}
	
	@Override
	protected void loadData() {
		// Assigns the same list object rather than a copy, so changes made elsewhere to
		// productsList show up in items.
		items = ShoppingCartCategoryFragment.productsList;
		plugListView();	
	}

	
	private void plugListView() {
		// For an empty list no adapter is created, so adapter stays null; the text watcher and the
		// sort buttons check for that.
		if (!items.isEmpty()) {
			List<Product> products = new ArrayList<Product>();
			for (Product item : items) {
				products.add(getWrappedItem(item, products));
			}
			adapter = new ShoppingCartProductsAdapter(getApplicationContext(), products);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
            initListViewListener();
			listView.requestFocus();
		}
        // Wired even when the list is empty, so the box accepts typing but filters nothing.
        initSearchFilter();
	}
	
	private void initSearchFilter(){
		filterText = (EditText) root.findViewById(R.id.shop_product_search_box);
		filterText.addTextChangedListener(filterTextWatcher);		
	}
	
	

	@Override
	protected int getLayoutId() {
		return R.layout.shop_products_list;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	    
	    // The product is found by the name shown in the row, so two products with the same name
	    // resolve to the single table entry for that name.
	    final TextView ptv = (TextView)view.findViewById(R.id.product_name);
	    final String productName = ptv.getText().toString();
	    
	    final Intent intent=new Intent(getApplicationContext(),SingleFragmentActivity.class);
        intent.putExtra("TAB_UNIQUE_ID", tabId);
        intent.putExtra("TAB_LABEL", productName);
        intent.putExtra("TAB_FRAGMENT", "SHOPPPING_CART_PRODUCTS_DETAILS");

        final Product product = cart.getProductsTable().get(productName);
        // If the name is not in the table, the tap does nothing.
        if(product!=null){
        	intent.putExtra("productDetails",product);
            startActivity(intent);
        }
	}
	
    public void onClick(View v) {
    	int id = v.getId();
    	// The sort casts require the adapter built in plugListView to be a
    	// ShoppingCartProductsAdapter; with no adapter (an empty list) sorting does nothing.
    	if (id == R.id.list_header_name_btn && adapter != null) {
			((ShoppingCartProductsAdapter)adapter).sortListDataByName();
		} else if (id == R.id.list_header_price_btn && adapter != null) {
			((ShoppingCartProductsAdapter)adapter).sortListDataByPrice();
		} else if (id == R.id.cart_button || id == R.id.cart_counter_text_product_list) {
			showCheckOutActivity();
		}
	} 
    
    private void showCheckOutActivity(){        
		// For example, with zero checkout products a short toast appears and no activity starts.
		if(cart.getCheckoutProducts().size()>0){
			final Intent intent=new Intent(getApplicationContext(),SingleFragmentActivity.class);
			intent.putExtra("TAB_UNIQUE_ID", tabId);
			intent.putExtra("TAB_LABEL", "Checkout");
			intent.putExtra("TAB_FRAGMENT", "SHOPPING_CART_CHECKOUT");
			startActivity(intent);	
		}else{
			Toast.makeText(getHoldActivity(), R.string.cart_is_empty, Toast.LENGTH_SHORT).show();
		}	      
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Refreshing here means the count is correct again after returning from the details or
    	// checkout screen.
    	final TextView tv = (TextView) root.findViewById(R.id.cart_counter_text_product_list);
		tv.setText(String.valueOf(cart.getCheckoutProducts().size()));
    }
    
    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the network
     * fetch never blocks the UI and only onPostExecute touches views.
     */
    private class BackgroundDownLoadTask extends AsyncTask<Void, Void, Drawable>{
		@Override
		protected Drawable doInBackground(Void... params) {
			URL thumb_u;
			Drawable d = null;
			try {
				thumb_u = new URL(cart.getStore().getBackgroundUrl());
				InputStream in = (InputStream) thumb_u.getContent();
				d = Drawable.createFromStream(in, null);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			return d;
		}
		@Override
		protected void onPostExecute(Drawable d) {
			cart.getStore().setBackgroundDrawable(d);
			listView.setBackgroundDrawable(d);
		}
    }
    
	/**
	 * Replaces root with its list_view_root child, so later root.findViewById calls search only
	 * inside that subtree.
	 */
	protected void initViews(){
		root = (ViewGroup) root.findViewById(R.id.list_view_root);
		listView = (RefreshableListView) root.findViewById(R.id.list_view);
		listView.setItemsCanFocus(false);
	}
}
