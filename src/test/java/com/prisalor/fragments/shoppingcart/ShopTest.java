/*
 * Drives the shopping cart screens under Robolectric through SingleFragmentActivity, with tab ids
 * "13", "15", "16" and "17" selecting the store data. The helpers chain the taps a shopper makes,
 * from store to category list to product details intent, and the checks read on-screen text with
 * Screens.texts. Other tests cover the search boxes, sort buttons, cart buttons and counter, the
 * failure toast, and two XMLUtils calls. The ShoppingCart singleton and the static
 * ShoppingCartCategoryFragment.productsList carry data between screens, so tests read them
 * directly, and one test clears the checkout list in finally.
 */
package com.prisalor.fragments.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalor.Screens;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * A process-wide singleton: what one test puts in it stays there for later tests in the same
     * run.
     */
    private final ShoppingCart cart = ShoppingCart.getInstance();

    private static SingleFragmentActivity openStore(String tabId) throws Exception {
        // TAB_FRAGMENT selects the shop screen and TAB_SPECIAL_ID selects the store whose data it
        // loads.
        Intent intent = new Intent().putExtra("TAB_FRAGMENT", "shoppingcartviewcontroller")
                .putExtra("TAB_SPECIAL_ID", tabId).putExtra("TAB_UNIQUE_ID", 3L);
        final SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // The list's adapter is set only once the store data has loaded, so its presence marks the
        // screen as ready.
        Screens.waitFor(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static ListView list(SingleFragmentActivity screen) {
        return (ListView) screen.findViewById(R.id.list_view);
    }

    private static Intent tapRow(SingleFragmentActivity screen, int row) {
        ListView list = list(screen);
        // The row view comes from the list's own adapter, and position and id are both the row
        // index; the return is the intent the click started, or null when none was.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ActivityController<SingleFragmentActivity> openCategory(SingleFragmentActivity store, int row) {
        Intent intent = tapRow(store, row);
        // A category tap must open the products screen; any other fragment key fails here.
        assertEquals("SHOPPPING_CART_PRODUCTS", intent.getStringExtra("TAB_FRAGMENT"));
        // The products screen is built from the very intent the tap produced, as the app would
        // build it.
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
    }

    private static void search(SingleFragmentActivity screen, int boxId, String text, final int rows) throws Exception {
        ((EditText) screen.findViewById(boxId)).setText(text);
        final ListView list = list(screen);
        // Filtering publishes its rows after a background pass, so the check waits for the row
        // count instead of reading it at once.
        Screens.waitFor(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Opens the store's first category and its first product's details, as a shopper would.
     */
    private List<String> openFirstProduct(String tabId) throws Exception {
        SingleFragmentActivity store = openStore(tabId);
        // The store list gives the category names, and the products texts added later come in name
        // then price pairs of the first category.
        List<String> categories = Screens.texts(list(store));
        SingleFragmentActivity products = openCategory(store, 0).get();
        Intent details = tapRow(products, 0);
        assertEquals("SHOPPPING_CART_PRODUCTS_DETAILS", details.getStringExtra("TAB_FRAGMENT"));
        Product product = (Product) details.getSerializableExtra("productDetails");
        // The details intent must carry the first product of the static list that the category tap
        // filled.
        assertEquals(ShoppingCartCategoryFragment.productsList.get(0).getProductName(), product.getProductName());
        categories.addAll(Screens.texts(list(products)));
        return categories;
    }

    @Test
    public void myCartStoreShowsItsCategoriesAndProducts() throws Exception {
        // Traces store "13": categories Coffee, Tea and Mugs, then Coffee's three products with
        // their prices; Tea's table entry holds one product.
        assertEquals(Arrays.asList("Coffee", "Tea", "Mugs", "Espresso Beans", "12.50", "Breakfast Blend", "9.90",
                "Cold Brew", "15.00"), openFirstProduct("13"));
        assertEquals(1, cart.getCategoryProductsTbl().get("Tea").size());
    }

    @Test
    public void volusionStoreShowsItsCatalogue() throws Exception {
        // Store "15" shows two categories, and the first, Cards, lists a single product.
        assertEquals(Arrays.asList("Cards", "Home", "Gift Card", "25.00"), openFirstProduct("15"));
    }

    @Test
    public void shopifyStoreShowsOneCategoryPerProductType() throws Exception {
        // Store "16" groups products by type, so its two types become two categories and the
        // first, Bags, holds two products.
        assertEquals(Arrays.asList("Bags", "Scarves", "Canvas Tote", "18.00", "Leather Backpack", "89.00"),
                openFirstProduct("16"));
    }

    @Test
    public void categorySearchNarrowsTheRowsAndATapOpensThatCategory() throws Exception {
        SingleFragmentActivity store = openStore("13");
        // Matching ignores case and looks for the text anywhere: "te" is in "Tea" but not in
        // "Coffee" or "Mugs", so one row is left.
        search(store, R.id.shop_category_search_box, "te", 1);
        assertEquals(Arrays.asList("Tea"), Screens.texts(list(store)));
        openCategory(store, 0);
        // assertSame shows the category tap hands over the list object held in the cart's table,
        // not a copy.
        assertSame(cart.getCategoryProductsTbl().get("Tea"), ShoppingCartCategoryFragment.productsList);
    }

    @Test
    public void productSearchAndSortButtons() throws Exception {
        SingleFragmentActivity products = openCategory(openStore("13"), 0).get();
        // The name button sorts by name in ascending order: Breakfast Blend, Cold Brew, Espresso
        // Beans.
        products.findViewById(R.id.list_header_name_btn).performClick();
        assertEquals(Arrays.asList("Breakfast Blend", "9.90", "Cold Brew", "15.00", "Espresso Beans", "12.50"),
                Screens.texts(list(products)));
        products.findViewById(R.id.list_header_price_btn).performClick();
        // After the price button, ascending prices 9.90, 12.50 and 15.00 put Espresso Beans at
        // index 1.
        assertEquals("Espresso Beans", ((TextView) list(products).getAdapter().getView(1, null, null)
                .findViewById(R.id.product_name)).getText().toString());
        // "brew" appears only in "Cold Brew", so one row remains.
        search(products, R.id.shop_product_search_box, "brew", 1);
        assertEquals("Cold Brew", Screens.texts(list(products)).get(0));
    }

    @Test
    public void cartButtonsOpenCheckoutOnlyWithProductsAndTheCounterFollows() throws Exception {
        SingleFragmentActivity store = openStore("13");
        ActivityController<SingleFragmentActivity> products = openCategory(store, 0);
        // With an empty cart, neither cart button opens checkout; each shows a toast, and no
        // activity is started.
        store.findViewById(R.id.cart_image).performClick();
        assertEquals("Your cart is Empty", ShadowToast.getTextOfLatestToast());
        products.get().findViewById(R.id.cart_button).performClick();
        assertEquals(store.getString(R.string.cart_is_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products.get()).getNextStartedActivity());

        // A product is put in the cart directly from productsTable, and the finally block empties
        // the cart so later tests start with none.
        cart.getCheckoutProducts().add(cart.getProductsTable().get("Green Tea"));
        try {
            // The screen is paused and resumed so it redraws the counter after the cart was
            // changed from outside it.
            products.pause().resume();
            TextView counter = (TextView) products.get().findViewById(R.id.cart_counter_text_product_list);
            assertEquals("1", counter.getText().toString());
            counter.performClick();
            assertEquals("SHOPPING_CART_CHECKOUT", shadowOf(products.get()).getNextStartedActivity().getStringExtra("TAB_FRAGMENT"));
            store.findViewById(R.id.cart_counter_text).performClick();
            assertEquals("SHOPPING_CART_CHECKOUT", shadowOf(store).getNextStartedActivity().getStringExtra("TAB_FRAGMENT"));
        } finally {
            cart.getCheckoutProducts().clear();
        }
    }

    @Test
    public void tabWithoutStoresEndsInTheFailureToast() throws Exception {
        Intent intent = new Intent().putExtra("TAB_FRAGMENT", "shoppingcartviewcontroller").putExtra("TAB_SPECIAL_ID", "17");
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Any toast ends the wait, and then it must be the loading-failure text, since store "17"
        // has no stores to show.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.data_loading_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void xmlUtilsUpdatesFeaturedProductsAndReadsTheCheckoutRedirect() throws Exception {
        // Opening store "15" first fills the cart's product table, which the featured-products
        // update then changes: Gift Card goes from 25.00 to 30, Scented Candle reads 9.99, and
        // Retired Item is absent.
        openStore("15");
        XMLUtils.updateFeaturedProductsProperties("https://volusion.appmaker.example/net/WebService.aspx"
                + "?Login=gifts&EncryptedPassword=V0LU5&EDI_Name=Generic/Featured_Products");
        assertEquals(30f, cart.getProductsTable().get("Gift Card").getProductPrice(), 0);
        assertEquals(9.99f, cart.getProductsTable().get("Scented Candle").getProductPrice(), 0);
        assertNull(cart.getProductsTable().get("Retired Item"));

        // Returns the text of the redirect-url element, and null for a response without one.
        assertEquals("https://checkout.example/pay?id=7", XMLUtils.parseGoogleCheckoutResponseUrl(
                "<checkout-redirect><redirect-url>https://checkout.example/pay?id=7</redirect-url></checkout-redirect>"));
        assertNull(XMLUtils.parseGoogleCheckoutResponseUrl("<request-received/>"));
    }
}
