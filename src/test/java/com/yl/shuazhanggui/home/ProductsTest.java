/*
 * Robolectric tests for the cloud-mall product screens: the shelf and warehouse lists, the product
 * page, shelving and deleting, uploading, editing, the upload form's checks and how the add-photo
 * cell is drawn. When one screen starts another, the test starts the sub-screen from the recorded
 * intent and hands its result back with receiveResult, because Robolectric does not run started
 * activities by itself. Expected lists come from Home.records("products"). Maps returned by
 * Home.add are checked after an action, so those assertions read the record as the screen left it.
 * Photos are small PNG files in a temporary folder, returned through a faked gallery pick.
 */
package com.yl.shuazhanggui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ChooseBrandActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ChooseClassificationActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CloudMallActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CommodityGraphicDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ModifyGoodsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ProductInformationActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.UploadGoodsActivity;
import com.yl.shuazhanggui.myView.richeditor.RichTextEditor;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.yl.shuazhanggui.home.Home.find;
import static com.yl.shuazhanggui.home.Home.records;
import static com.yl.shuazhanggui.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void signIn() {
        Home.signIn();
    }

    @Test
    public void browseTheShelvesAndViewAProduct() {
        CloudMallActivity mall = App.start(CloudMallActivity.class, new Intent());
        ListView list = mall.findViewById(R.id.content_view);
        // The list loads asynchronously. On opening it shows the shelf tab ("1"), so the test
        // waits until its count equals the number of on-shelf products.
        App.waitFor(() -> list.getAdapter().getCount() == names("1").size());
        assertEquals(names("1").get(0), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_description)).getText());

        // radio_button1 switches to the warehouse ("0") and radio_button0 switches back. Each
        // switch reloads the list, so each is followed by a wait on the new count.
        App.click(mall, R.id.radio_button1);
        App.waitFor(() -> list.getAdapter().getCount() == names("0").size());
        App.click(mall, R.id.radio_button0);
        App.waitFor(() -> list.getAdapter().getCount() == names("1").size());
        Home.tapRow(list, Home.row(list, R.id.text_description, "招牌牛肉面"));
        Intent view = Home.started(ProductInformationActivity.class);
        // The row's intent identifies the product by goods_id. The seeded noodle product has the
        // id g1.
        assertEquals("g1", view.getStringExtra("goods_id"));

        ProductInformationActivity product = App.start(ProductInformationActivity.class, view);
        App.waitFor(() -> !text(product, R.id.text_description).isEmpty());
        assertEquals("￥18.00", text(product, R.id.text_price));
        assertEquals("库存：50", text(product, R.id.text_inventory));
        assertEquals("原价：￥22.00", text(product, R.id.text_original_price));
        assertEquals("会员价：￥16.00", text(product, R.id.text_member_price));
        assertEquals("食品 > 面食", text(product, R.id.category));
        assertEquals("好味道", text(product, R.id.choose_brand));
        assertEquals("大碗", spec(product));
        ListView details = product.findViewById(R.id.listView_graphic_details);
        assertEquals("手工拉面，现煮现卖", details.getAdapter().getItem(0));
        // The details list holds one item per part: plain text first, then an image entry written
        // as "img" followed by the image address.
        assertEquals("imghttps://alipay.shop-service.example/Uploads/goods/g1_intro.jpg", details.getAdapter().getItem(1));
        // For an on-shelf product the page shows the has_shelves actions and hides the warehouse
        // actions.
        assertEquals(View.VISIBLE, product.findViewById(R.id.has_shelves).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.not_shelves).getVisibility());
    }

    @Test
    public void putAProductOnTheShelfAndDeleteIt() {
        // The warehouse product ("0") is added before the mall opens, so the warehouse tab's first
        // load already includes it.
        Map<String, Object> kept = Home.add("products", product("仓库毛巾", "0"));
        CloudMallActivity mall = App.start(CloudMallActivity.class, new Intent());
        ListView list = mall.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() == names("1").size());
        App.click(mall, R.id.radio_button1);
        App.waitFor(() -> list.getAdapter().getCount() == names("0").size());
        Home.tapRow(list, Home.row(list, R.id.text_description, "仓库毛巾"));
        Intent view = Home.started(ProductInformationActivity.class);
        // Rows tapped on the warehouse tab carry shelves 0. The product page uses this to choose
        // which action bar to show.
        assertEquals(0, view.getIntExtra("shelves", -1));

        ProductInformationActivity product = App.start(ProductInformationActivity.class, view);
        assertEquals(View.VISIBLE, product.findViewById(R.id.not_shelves).getVisibility());
        // shelves_not puts the product on the shelf: the page shows a toast, finishes, and the
        // stored record's shangjia becomes "1".
        App.click(product, R.id.shelves_not);
        App.waitForToast("商品已上架");
        assertTrue(product.isFinishing());
        assertEquals("1", kept.get("shangjia"));
        // Passing the page's result back to the mall makes the list reload, so the warehouse count
        // drops and the towel disappears.
        shadowOf(mall).receiveResult(view, Activity.RESULT_OK, shadowOf(product).getResultIntent());
        App.waitFor(() -> list.getAdapter().getCount() == names("0").size());
        assertFalse(names("0").contains("仓库毛巾"));

        // Reuses the same intent with shelves 1 to open the now on-shelf product, whose delete
        // action sits in the has_shelves bar.
        view.putExtra("shelves", 1);
        ProductInformationActivity onSale = App.start(ProductInformationActivity.class, view);
        App.aSecondLater();
        App.click(onSale, R.id.delete_has);
        // Deleting asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitForToast("商品已删除");
        assertTrue(onSale.isFinishing());
        assertNull(find("products", "name", "仓库毛巾"));
    }

    @Test
    public void uploadANewProductWithPhotosCategoryBrandSpecificationAndDetails() throws Exception {
        CloudMallActivity mall = App.start(CloudMallActivity.class, new Intent());
        App.click(mall, R.id.add_product);
        Intent add = Home.started(UploadGoodsActivity.class);
        UploadGoodsActivity upload = App.start(UploadGoodsActivity.class, add);
        // Two photos are the minimum; the validation test below shows that one photo is refused.
        addPhoto(upload, picture("cover"));
        addPhoto(upload, picture("side"));
        App.type(upload, R.id.name_commodity, "红烧牛肉面");
        App.type(upload, R.id.selling_price, "21.5");
        App.type(upload, R.id.inventory, "40");

        App.click(upload, R.id.choose_classification);
        ChooseClassificationActivity categories = App.start(ChooseClassificationActivity.class, Home.started(ChooseClassificationActivity.class));
        GridView first = categories.findViewById(R.id.primary_classification);
        App.waitFor(() -> first.getAdapter().getCount() > 0);
        Home.tapRow(first, position(first, "食品"));
        GridView second = categories.findViewById(R.id.secondary_classification);
        App.waitFor(() -> second.getAdapter().getCount() > 0);
        Home.tapRow(second, position(second, "面食"));
        // The specification is typed with spaces around it and stored trimmed as "中碗".
        App.type(categories, R.id.product_specifications, " 中碗 ");
        App.click(categories, R.id.complete);
        // answer checks that the upload form asked for the category screen with request code 100.
        // It then delivers the category screen's result, after which the button reads "已选择". Brand
        // uses 400 and details use 300.
        answer(upload, 100, categories);
        assertEquals("已选择", text(upload, R.id.choose_classification).trim());

        // add_other_settings opens the extra fields, so the brand, virtual sales and freight
        // inputs can then be used.
        App.click(upload, R.id.add_other_settings);
        App.click(upload, R.id.choose_brand);
        ChooseBrandActivity brands = App.start(ChooseBrandActivity.class, Home.started(ChooseBrandActivity.class));
        ListView brandList = brands.findViewById(R.id.listview_choose_brand);
        App.waitFor(() -> brandList.getAdapter().getCount() > 0);
        Home.tapRow(brandList, position(brandList, "好味道"));
        answer(upload, 400, brands);
        App.type(upload, R.id.virtual_sales, "12");
        App.type(upload, R.id.freight, "5");

        App.click(upload, R.id.commodity_graphic_details);
        CommodityGraphicDetailsActivity details = App.start(CommodityGraphicDetailsActivity.class, Home.started(CommodityGraphicDetailsActivity.class));
        RichTextEditor editor = details.findViewById(R.id.richEditor);
        // The rich editor's first child group holds the first text box, which is where typing
        // goes.
        EditText text = (EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0);
        text.setText("新鲜出炉");
        // Puts the cursor at the end of the text, so the picture inserted next follows it. The
        // saved intro is the text, then "|", then the image entry.
        text.setSelection(text.length());
        App.click(details, R.id.insert_picture);
        choose(details, picture("bowl"));
        App.click(details, R.id.complete);
        answer(upload, 300, details);
        assertEquals("已添加", text(upload, R.id.commodity_graphic_details).trim());

        App.aSecondLater();
        App.click(upload, R.id.submit_shelves);
        App.waitForToast("商品添加成功!");
        assertTrue(upload.isFinishing());
        // The upload hands back shelves 1, which tells the mall the new product went onto the
        // shelf.
        assertEquals(1, shadowOf(upload).getResultIntent().getIntExtra("shelves", -1));
        Map<String, Object> added = find("products", "name", "红烧牛肉面");
        // Numbers are reformatted on save: "21.5" becomes "21.50" and freight "5" becomes "5.00".
        // The virtual sales count "12" stays as typed.
        assertEquals("21.50", added.get("price"));
        assertEquals("40", added.get("num"));
        // The category id c11 comes from choosing 食品 then 面食, and the brand id b2 comes from 好味道.
        assertEquals("c11", added.get("catid"));
        assertEquals("中碗", added.get("general"));
        assertEquals("b2", added.get("brand_id"));
        assertEquals("12", added.get("sale"));
        assertEquals("5.00", added.get("mailprice"));
        assertEquals("1", added.get("shangjia"));
        assertEquals(1, ((List<?>) added.get("img_info")).size());
        assertTrue(String.valueOf(added.get("intro_app")), String.valueOf(added.get("intro_app")).matches("新鲜出炉\\|imghttps://alipay\\.shop-service\\.example/Uploads/goods/\\S+\\.jpg"));

        shadowOf(mall).receiveResult(add, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        ListView list = mall.findViewById(R.id.content_view);
        // After the result comes back, a pull-to-refresh reloads the shelf tab. row then fails if
        // the new product is not listed.
        Home.pull(mall.findViewById(R.id.refresh_view), true);
        App.waitFor(() -> list.getAdapter().getCount() == names("1").size());
        Home.row(list, R.id.text_description, "红烧牛肉面");
    }

    @Test
    public void editAProductKeepsItsPhotos() {
        Map<String, Object> kept = Home.add("products", product("葱油饼", "1"));
        ProductInformationActivity product = App.start(ProductInformationActivity.class,
                new Intent().putExtra("goods_id", String.valueOf(kept.get("id"))).putExtra("shelves", 1));
        App.waitFor(() -> "葱油饼".equals(text(product, R.id.text_description)));
        App.click(product, R.id.modify_has);
        Intent edit = Home.started(ModifyGoodsActivity.class);
        ModifyGoodsActivity modify = App.start(ModifyGoodsActivity.class, edit);
        // The edit form loads the product before filling its fields, so the test waits for the
        // name before typing over the price and inventory.
        App.waitFor(() -> "葱油饼".equals(text(modify, R.id.name_commodity)));
        assertEquals("已选择", text(modify, R.id.choose_classification).trim());
        App.type(modify, R.id.selling_price, "7.8");
        App.type(modify, R.id.inventory, "60");

        App.aSecondLater();
        App.click(modify, R.id.complete);
        App.waitForToast("商品添加成功!");
        assertTrue(modify.isFinishing());
        // "7.8" is stored as "7.80". The category stays c2 and img_info keeps its single photo, so
        // the edit neither loses the photo nor adds a copy.
        assertEquals("7.80", kept.get("price"));
        assertEquals("60", kept.get("num"));
        assertEquals("c2", kept.get("catid"));
        assertEquals(1, ((List<?>) kept.get("img_info")).size());

        // Handing the edit result back makes the product page reload and show the new price.
        shadowOf(product).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        App.waitFor(() -> "￥7.80".equals(text(product, R.id.text_price)));
    }

    @Test
    public void uploadAsksForEachRequiredFieldAndTwoPhotosAndTakesAtMostFour() throws Exception {
        int before = records("products").size();
        UploadGoodsActivity upload = App.start(UploadGoodsActivity.class, new Intent());
        // Each row pairs the toast expected on save with the field the loop fills just before that
        // save. Each field answers the previous row's complaint. For example, the first save with
        // an empty form asks for the name; the second fills "name" and then asks for the price.
        String[][] steps = {{"请填写商品名称！", null}, {"请填写售卖价格！", "name"}, {"请填写库存！", "price"},
                {"请选择分类！", "num"}, {"请最少上传两张商品图片！", "category"}};
        for (String[] step : steps) {
            if ("name".equals(step[1])) App.type(upload, R.id.name_commodity, "单图商品");
            if ("price".equals(step[1])) App.type(upload, R.id.selling_price, "3");
            if ("num".equals(step[1])) App.type(upload, R.id.inventory, "1");
            if ("category".equals(step[1])) {
                App.click(upload, R.id.choose_classification);
                Home.started(ChooseClassificationActivity.class);
                // Skips the category screen by answering the pending request directly with
                // category c2, no subcategory and no specification.
                shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().putExtra("llevel_1_id", "c2").putExtra("llevel_2_id", "").putExtra("specifications", ""));
                // Only one photo is added, so the last remaining complaint is the two-photo
                // minimum.
                addPhoto(upload, picture("only"));
            }
            App.aSecondLater();
            App.click(upload, R.id.save_preview);
            assertTrue(step[0], ShadowToast.showedToast(step[0]));
        }
        // None of the refused saves wrote a product.
        assertEquals(before, records("products").size());

        GridView photos = upload.findViewById(R.id.gridView_prompt_images);
        for (String name : Arrays.asList("two", "three", "four")) addPhoto(upload, picture(name));
        // With four photos the grid has exactly four cells and all of them hold a photo, so no add
        // cell is left.
        assertEquals(4, photos.getAdapter().getCount());
        for (int i = 0; i < 4; i++) assertTrue(photos.getAdapter().getItem(i) != null);
        cell(photos, 1).findViewById(R.id.image_delete_picture).performClick();
        assertEquals(4, photos.getAdapter().getCount());
        // After one photo is deleted the grid still has four cells, but the last one is null. That
        // last cell is the one addPhoto taps to add a photo.
        assertNull(photos.getAdapter().getItem(3));
    }

    @Test
    public void aPriceSwitchedOffOrDeletedIsNotSent() throws Exception {
        UploadGoodsActivity upload = productWithPrices("不含会员价毛巾");
        // With the member price switched off, vprice is sent empty, while the original price "12"
        // is stored as "12.00".
        App.click(upload, R.id.member_price_image); // the member price is switched off
        App.aSecondLater();
        App.click(upload, R.id.submit_shelves);
        App.waitForToast("商品添加成功!");
        assertEquals("12.00", find("products", "name", "不含会员价毛巾").get("oprice"));
        assertEquals("", find("products", "name", "不含会员价毛巾").get("vprice"));

        upload = productWithPrices("不含价格毛巾");
        App.click(upload, R.id.delete_price);
        App.aSecondLater();
        App.click(upload, R.id.submit_shelves);
        // Waits for the record itself rather than the toast, because the same success toast was
        // already shown for the first product.
        App.waitFor(() -> find("products", "name", "不含价格毛巾") != null);
        // delete_price clears both extra prices, so oprice and vprice are both empty.
        assertEquals("", find("products", "name", "不含价格毛巾").get("oprice"));
        assertEquals("", find("products", "name", "不含价格毛巾").get("vprice"));
    }

    /** A new product with all it needs, an original price of 12 and a member price of 8. */
    private UploadGoodsActivity productWithPrices(String name) throws Exception {
        UploadGoodsActivity upload = App.start(UploadGoodsActivity.class, new Intent());
        addPhoto(upload, picture(name + "1"));
        addPhoto(upload, picture(name + "2"));
        App.type(upload, R.id.name_commodity, name);
        App.type(upload, R.id.selling_price, "9");
        App.type(upload, R.id.inventory, "3");
        App.click(upload, R.id.choose_classification);
        Home.started(ChooseClassificationActivity.class);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("llevel_1_id", "c2").putExtra("llevel_2_id", "").putExtra("specifications", ""));
        // more_value opens the original-price and member-price inputs typed into below.
        App.click(upload, R.id.more_value);
        App.type(upload, R.id.original_price_edit, "12");
        App.type(upload, R.id.member_price_edit, "8");
        return upload;
    }

    @Test
    public void categoriesWithoutSubcategoriesHideTheSecondRowAndDetailsTakeAtMostFourPictures() throws Exception {
        ChooseClassificationActivity categories = App.start(ChooseClassificationActivity.class,
                new Intent().putExtra("llevel_1_id", "").putExtra("llevel_2_id", "").putExtra("specifications", ""));
        GridView first = categories.findViewById(R.id.primary_classification);
        App.waitFor(() -> first.getAdapter().getCount() > 0);
        Home.tapRow(first, position(first, "食品"));
        // 食品 has subcategories, so the second row appears. 日用品 has none, so the second row is
        // hidden again.
        App.waitFor(() -> categories.findViewById(R.id.lin_secondary_classification).getVisibility() == View.VISIBLE);
        Home.tapRow(first, position(first, "日用品"));
        App.waitFor(() -> categories.findViewById(R.id.lin_secondary_classification).getVisibility() == View.GONE);

        CommodityGraphicDetailsActivity details = App.start(CommodityGraphicDetailsActivity.class,
                new Intent().putExtra("graphic", "").putExtra("image_path", ""));
        // Four pictures are accepted. The fifth tap shows a toast and starts no gallery pick.
        for (int i = 0; i < 4; i++) {
            App.click(details, R.id.insert_picture);
            choose(details, picture("p" + i));
        }
        App.click(details, R.id.insert_picture);
        assertTrue(ShadowToast.showedToast("图文详情图片请不要超过四张！"));
        assertNull(shadowOf(details).getNextStartedActivityForResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddPhotoCellShowsItsWordThroughTheHollowPlaceholder() {
        UploadGoodsActivity upload = App.start(UploadGoodsActivity.class, new Intent());
        View add = cell(upload.findViewById(R.id.gridView_prompt_images), 0).findViewById(R.id.image_add);
        ViewGroup frame = (ViewGroup) add.getParent();
        // the word lies under the image: a chosen photo covers it, the placeholder's hollow shows it
        TextView word = (TextView) frame.getChildAt(0);
        assertEquals(add.getContentDescription(), word.getText().toString());
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // A white background makes any transparent area of the frame read as white.
        drawn.eraseColor(0xFFFFFFFF);
        frame.draw(new Canvas(drawn));
        // The centre of the image's top padding row must show the placeholder's grey.
        assertEquals(0xFFD8D8D8, drawn.getPixel(frame.getWidth() / 2, add.getPaddingTop()));
        int ink = 0;
        for (int x = word.getLeft(); x < word.getRight(); x++) {
            // Counts pixels in the word's box whose low byte, the blue channel, is below 0x60.
            // More than ten such dark pixels means the word shows through the hollow.
            for (int y = word.getTop(); y < word.getBottom(); y++) if ((drawn.getPixel(x, y) & 0xFF) < 0x60) ink++;
        }
        assertTrue(ink > 10);
    }

    /**
     * A ready-to-store product of shop M0001 with one photo, a fixed price of 5.00 and category
     * c2. shangjia chooses shelf ("1") or warehouse ("0").
     */
    private static Map<String, Object> product(String name, String shangjia) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("merchant_num", "M0001");
        g.put("name", name);
        g.put("price", "5.00");
        g.put("oprice", "");
        g.put("vprice", "");
        g.put("num", "20");
        g.put("catid", "c2");
        g.put("general", "");
        g.put("intro_app", "");
        g.put("brand_id", "");
        g.put("sale", "0");
        g.put("mailprice", "0.00");
        g.put("shangjia", shangjia);
        g.put("logourl", "https://alipay.shop-service.example/Uploads/goods/g3.jpg");
        // A mutable list, so code that changes the record's photos can add to or remove from it.
        g.put("img_info", new ArrayList<>(Arrays.asList(mapOf("image", "https://alipay.shop-service.example/Uploads/goods/g3_1.jpg"))));
        return g;
    }

    private static Map<String, Object> mapOf(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The names of the signed-in shop's products on the shelf ("1") or in the warehouse ("0"), newest first. */
    private static List<String> names(String shangjia) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> g : records("products")) {
            // Inserting at index 0 reverses the record order, so the last matching record leads.
            if ("M0001".equals(g.get("merchant_num")) && shangjia.equals(g.get("shangjia"))) names.add(0, String.valueOf(g.get("name")));
        }
        return names;
    }

    private static String spec(ProductInformationActivity product) {
        GridView specs = product.findViewById(R.id.gridView_specifications);
        // Reads the first specification cell, which is the only one the product page test checks.
        return ((TextView) specs.getAdapter().getView(0, null, specs).findViewById(R.id.classification)).getText().toString();
    }

    private File picture(String name) throws Exception {
        File file = folder.newFile(name + ".png");
        // A black 64 by 48 RGB image written as PNG, giving the gallery pick a real decodable
        // file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the photo grid's add cell, picks the gallery in the pop-up and the gallery answers with the picture. */
    private static void addPhoto(UploadGoodsActivity upload, File picture) {
        GridView photos = upload.findViewById(R.id.gridView_prompt_images);
        // The add cell is always the grid's last cell. On an empty form the count is 1, so cell 0
        // is tapped.
        cell(photos, photos.getAdapter().getCount() - 1).findViewById(R.id.image_add).performClick();
        choose(upload, picture);
    }

    /** A cell of a grid as laid out on the screen. */
    private static View cell(GridView grid, int position) {
        // Running pending main-thread work first lets adapter changes reach the grid. Measuring it
        // 480 wide and up to 800 high and laying it out then creates child views.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        // Children exist only for visible positions, so the position is shifted by the first
        // visible one.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Picks "从相册选择" in the photo pop-up; the gallery app answers with the picture. */
    private static void choose(Activity screen, File picture) {
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pop-up's second child is the gallery option.
        popup.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // startActivityForResult also records the pick in the plain started-activity queue. Taking
        // it out here keeps later Home.started checks from seeing it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the pick with the file's Uri. The idle that follows runs whatever the screen
        // posts to the main thread to load the image.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished sub-screen's result back to the screen that started it. */
    private static void answer(Activity caller, int requestCode, Activity sub) {
        // The sub-screen must have finished itself, and the caller's next for-result intent must
        // carry the expected request code, before the result is passed back.
        assertTrue(sub.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(caller).receiveResult(asked.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    private static int position(android.widget.AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the first TextView in each row, so rows must show the name first. If no
            // row matches, the test fails with an AssertionError.
            TextView shown = (TextView) firstText(list.getAdapter().getView(i, null, list));
            if (name.equals(shown.getText().toString())) return i;
        }
        throw new AssertionError("no " + name);
    }

    private static View firstText(View view) {
        // Depth-first search: a TextView is returned at once, otherwise children are searched in
        // order. It returns null when none is found.
        if (view instanceof TextView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
