/*
 * Reads store XML with XmlPullParser. One method streams a URL into Category objects and files
 * products under each category's name, stopping after a set number of categories. A second method
 * streams a URL and updates the image URLs and price of products already in the ShoppingCart
 * singleton's table, matched by name. A third returns the redirect-url text from an XML string.
 * I/O and XML errors are printed and a partial result, or null, is returned.
 */
package com.prisalor.fragments.shoppingcart;

import com.prisalor.fragments.shoppingcart.entities.Category;
import com.prisalor.fragments.shoppingcart.entities.Product;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLUtils {
 
    private static final String PRODUCT = "Product";
    private static final String PRODUCT_CODE = "ProductCode";
    private static final String PRODUCT_NAME = "ProductName";
    private static final String PRODUCT_DESCRIPTION = "ProductDescription";
    private static final String PRODUCT_PRICE = "ProductPrice";
    
    private static final String PRODUCT_IMAGE = "PhotoURL";
    private static final String PRODUCT_SMALL_IMAGE = "PhotoURLSmall";
 
    private static final String CATEGORY = "Category";
    private static final String CATEGORY_ID = "CategoryID";
    private static final String CATEGORY_NAME = "CategoryName";
    
    /**
     * Set to true only when parsing stops at the limit; nothing in this class sets it back to
     * false.
     */
    public static boolean volusionStorelistHaveMoreData = false;
        
    /**
     * A limit of 0 returns an empty list at once and sets the flag. A negative limit is never
     * equal to the counter, so every category is parsed.
     */
    public static List<Category> parseVolusionStoreCategoryList(String fileUrl, Map<String, List<Product>> categoryProducts, int limit, List<Category> categoryItemsCache) { 
    	final List<Category> categories = new ArrayList<Category>();
    	Category category = null;
    	Product product = null;
    	XmlPullParser xpp;
		
    	try {
    	    int resultCounter = 0;
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		xpp = factory.newPullParser();

    		final URL url = new URL(fileUrl);
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream());    	    		
    		xpp.setInput( new InputStreamReader(in) );
    		int eventType = xpp.getEventType();
    		
			while (eventType != XmlPullParser.END_DOCUMENT) {
    			// Checked before each event. With limit 2, the event after the second closing
    			// Category tag returns, so a third category is never started.
    			if (resultCounter == limit) {
    			    volusionStorelistHaveMoreData=true;
    			    in.close();
    			    return categories;
                }
    			
				if (eventType == XmlPullParser.START_TAG) {
	                String xmlNodeName = xpp.getName();
	                if (xmlNodeName.equalsIgnoreCase(PRODUCT)) {
	                	// The Product tags that follow fill in whichever Product element was
	                	// opened most recently.
	                	product = new Product();
	                } else if (xmlNodeName.equalsIgnoreCase(PRODUCT_CODE)) {
	                    product.setProductId(xpp.nextText());
	                } else if (xmlNodeName.equalsIgnoreCase(PRODUCT_NAME)) {
	                    product.setName(xpp.nextText());
	                } else if (xmlNodeName.equalsIgnoreCase(PRODUCT_DESCRIPTION)) {
	                    product.setProductDescription(xpp.nextText());
	                }else if(xmlNodeName.equalsIgnoreCase(PRODUCT_PRICE)){
	                    // Float.parseFloat throws NumberFormatException on bad text; neither catch
	                    // below handles it, so it reaches the caller.
	                    product.setProductPrice(Float.parseFloat(xpp.nextText()));
	                }else if(xmlNodeName.equalsIgnoreCase(CATEGORY)){
	                	category = new Category();
	                }else if(xmlNodeName.equalsIgnoreCase(CATEGORY_ID)){
	                	category.setId(xpp.nextText());
	                }else if(xmlNodeName.equalsIgnoreCase(CATEGORY_NAME)){
	                	category.setName(xpp.nextText());
	                }
			     }else if (eventType == XmlPullParser.END_TAG) {
			    	 String xmlNodeName = xpp.getName();
			    	 // On a closing Category tag, the category and the most recently opened
			    	 // product are recorded; the product is null if no Product has started yet.
			    	 if (xmlNodeName.equalsIgnoreCase(CATEGORY)){
			    	    
			    	     String categoryName=category.getName();
			    		 categories.add(category);
			    		 resultCounter++;

			    		 // Categories with the same name share one list, so two "Tools" categories
			    		 // each add their product to the same list.
			    		 List<Product> currentCategoryProductList = categoryProducts.get(categoryName);
			    		 if (currentCategoryProductList == null) {
			    		     currentCategoryProductList = new ArrayList<Product>();
			    		     categoryProducts.put(categoryName, currentCategoryProductList);
			    		 }
			    		 
			    		 currentCategoryProductList.add(product);
			    	 }else if(xmlNodeName.equalsIgnoreCase(PRODUCT)){
			         } 
			     }
			     // After nextText the parser sits on that element's end tag, so next() moves past
			     // it rather than reading the text again.
			     eventType = xpp.next();
			}
			in.close();
		} catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	System.out.println(" ************************ Parsed all categories");
    	// After an I/O or XML error, the categories parsed so far are still returned.
    	return categories;
    }
    
    	/**
    	 * Each ProductName element selects the product that the later image and price elements
    	 * update, until the next ProductName. Elements that come before the first ProductName are
    	 * ignored.
    	 */
    	public static void updateFeaturedProductsProperties(String url){
   
		try {
	
			Product product = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
	
			URL iurl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) iurl.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());    			
			xpp.setInput(new InputStreamReader(in));
	
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String xmlNodeName = xpp.getName();
					if (xmlNodeName.equalsIgnoreCase(PRODUCT_NAME)) {
						final String productName = xpp.nextText();
						// A name not in the table leaves product null, so its properties are skipped.
						product = ShoppingCart.getInstance().getProductsTable().get(productName);
					} else if (product == null) {
					} else if (xmlNodeName.equalsIgnoreCase(PRODUCT_SMALL_IMAGE)) {
						product.setSmallImageUrl(xpp.nextText());
					} else if (xmlNodeName.equalsIgnoreCase(PRODUCT_IMAGE)) {
						product.setImageUrl(xpp.nextText());
					} else if (xmlNodeName.equalsIgnoreCase(PRODUCT_PRICE)) {
						product.setProductPrice(Float.parseFloat(xpp.nextText()));
					}
				} 
				eventType = xpp.next();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

    }
	
	/**
	 * Later redirect-url elements overwrite earlier ones, so the last one wins. The result is null
	 * if none is found or a parse error occurs before one is read.
	 */
	public static String parseGoogleCheckoutResponseUrl(String responseText) {
		String foundUrl = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
	
			xpp.setInput(new StringReader(responseText));
	
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String xmlNodeName = xpp.getName();
					if (xmlNodeName.equalsIgnoreCase("redirect-url")) {
						foundUrl = xpp.nextText();
					}
				} 
				eventType = xpp.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return foundUrl;
	}
}
