/*
 * Shows the user's profile and lets each field be changed. Each resume asks MyProfilePresenter for
 * the profile, and every answer comes back through refreshUI, which branches on the object's type
 * and treats a code of 200 as success. Text fields are edited in UpdateSpecialProfileActivity and
 * listed choices in SelectFlipActivity, whose results onActivityResult shows at once and sends to
 * the presenter. The avatar goes from picker to upload, then updateAvater, then a reload.
 * Province, city and district come from a three-level picker built from address JSON that initData
 * parses and initLocationInfo turns into parallel lists.
 */
package com.daltador.app.myprofile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltador.app.R;
import com.daltador.app.base.util.AppUtils;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.StatusBarUtil;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.camera.UploadModel;
import com.daltador.app.selectflip.FlipSelectModel;
import com.daltador.app.selectflip.SelectFlipActivity;
import com.daltador.app.updateprofile.UpdateSpecialProfileActivity;
import com.daltador.app.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends AbsSwipeBackActivity implements MyProfileContract.View {
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;
    @Bind(R.id.id_for_left)
    ImageView ivLeft;
    @Bind(R.id.id_for_person_info_header)
    CircleImageView circleImageView;
    @Bind(R.id.id_for_nick_name)
    TextView tvNickName;
    @Bind(R.id.id_for_real_name)
    TextView tvRealName;
    @Bind(R.id.id_for_gender)
    TextView tvSex;
    @Bind(R.id.id_for_address)
    TextView tvAddress;
    @Bind(R.id.id_for_work)
    TextView tvWork;
    @Bind(R.id.id_for_colleage)
    TextView tvColleage;
    @Bind(R.id.id_for_company)
    TextView tvCompany;
    @Bind(R.id.id_for_special_address)
    TextView tvSpecialAddress;
    @Bind(R.id.id_for_special_professional)
    TextView tvProfession;
    @Bind(R.id.id_for_gender_rl)
    RelativeLayout rlGender;
    @Bind(R.id.id_for_city_rl)
    RelativeLayout rlCityPicker;
    /**
     * Created and attached in initViewsAndEvents; onResume and every click path dereference it, so
     * it must exist by then.
     */
    MyProfilePresenter myProfilePresenter;
    /**
     * Last image chosen for the avatar, kept after it is handed to upload.
     */
    ImageItem imageItem;

    /**
     * Profile from the latest 200 response; it stays null until a load succeeds, which is why the
     * text-edit launchers check it before passing the current value.
     */
    MyProfileModel.DataInfo dataInfo;
    /**
     * Request code for the avatar picker. onActivityResult also needs RESULT_CODE_ITEMS before it
     * reads the picked image.
     */
    final int IMAGE_PICKER = 2000;
    final int FLAG_GENDER = 2000;
    final int FLAG_CITY_SELECT = 3000;
    /**
     * The five choice request codes are distinct, so onActivityResult routes each
     * SelectFlipActivity result by request code alone.
     */
    final int FLAG_SELECT_GENDER = 4000;            // 性别选择
    final int FLAG_SELECT_IDENTITY = 4001;          // 身份选择
    final int FLAG_SELECT_SCHOOL = 4002;            // 学校选择
    final int FLAG_SELECT_HOSPITAL = 4003;          // 医院选择
    final int FLAG_SELECT_SPECIAL_PRO = 4004;       // 专长选择



    /**
     * One picker instance shared by initLocationInfo, which fills it, and onCityPicker, which
     * shows it.
     */
    OptionsPickerView pvOptions;
    /**
     * Parsed address tree: provinces, each with cities, each with a list of district names.
     */
    AddressModel addressModel;


    @Override
    protected void initData() {
        // Gson with a TypeToken parses the stored JSON into AddressModel; a null string gives a
        // null model, and initLocationInfo needs a non-null one.
        String address = AppUtils.getAddress(mContext);
        Gson gson = new Gson();
        Type typeDataInfo = new TypeToken<AddressModel>() {
        }.getType();
        addressModel = gson.fromJson(address,typeDataInfo);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is told about this view so its results can reach refreshUI.
        myProfilePresenter = new MyProfilePresenter(mContext);
        myProfilePresenter.attachView(this);
        tvTitle.setText(R.string.warmlive_person_info_my_profile);
        ivLeft.setVisibility(View.VISIBLE);

        // ImagePicker is a shared instance, so these settings stay in force for any later use.
        // Single mode with a limit of one, plus an 800 by 800 crop frame and output size, yields
        // one square 800 by 800 image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);                          //保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);


        // Must exist before initLocationInfo, which loads data into this instance and sets its
        // listener.
        pvOptions = new OptionsPickerView(mContext);
        initLocationInfo();
    }

    /**
     * Builds three lists indexed the same way: options1Items[p] is province p, options2Items[p]
     * its city names, options3Items[p][c] the districts of city c. For example, a province with
     * two cities having three and one districts adds one ProvinceBean, the list [c0, c1] and [[d0,
     * d1, d2], [d3]].
     */
    private void initLocationInfo() {
        // i advances once per province, in step with j, so each ProvinceBean id equals its list
        // position starting at 0.
        int i = 0;
        int provinceCount = addressModel.getAddress().size();
        for (int j = 0; j<provinceCount;j++){
            AddressModel.AddressModelInfo addressModelInfo = addressModel.getAddress().get(j);
            ProvinceBean provinceBean = new ProvinceBean(i++, addressModelInfo.getName(), "", "");
            options1Items.add(provinceBean);

            List<AddressModel.AddressModelInfo.SubInfo> addressData = addressModelInfo.getSub();
            ArrayList<String> cityDatas = new ArrayList<>();
            ArrayList<ArrayList<String>> areaDatas = new ArrayList<>();
            for (int i1 = 0; i1<addressData.size();i1++){
                AddressModel.AddressModelInfo.SubInfo subInfo = addressData.get(i1);
                List<String> subs = subInfo.getSub();
                // A fresh ArrayList is filled because the picker's lists are typed as ArrayList
                // while the model hands back List.
                ArrayList<String> districtNames = new ArrayList<>();
                for (int k = 0; k<subs.size();k++){
                    districtNames.add(subs.get(k));
                }
                areaDatas.add(districtNames);
                cityDatas.add(subInfo.getName());
            }
            options2Items.add(cityDatas);
            options3Items.add(areaDatas);
        }
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items,options3Items, true);
        pvOptions.setTitle("选择城市");
        // No wheel wraps around. The default selection set just after this starts on index 1, the
        // second province, so the address data needs at least two provinces.
        pvOptions.setCyclic(false,false,false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(1, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Runs when the choice is confirmed; it first sets the status bar back to the main
            // colour after onCityPicker changed it.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                StatusBarUtil.setColor(MyProfileActivity.this,getResources().getColor(R.color.warmlive_main_color));
                // The three indexes walk the parallel lists: options1 picks the province, option2
                // a city within it, options3 a district within that city. Picking 0, 1, 0 shows
                // province 0, its city 1 and that city's district 0, joined by dots.
                String tx = options1Items.get(options1).getPickerViewText()
                        + "."
                        + options2Items.get(options1).get(option2)
                        + "."
                        + options3Items.get(options1).get(option2)
                        .get(options3);
                tvAddress.setText(tx);
                // The label is set before the save returns; the next profile load replaces it with
                // what the server holds.
                myProfilePresenter.updateCity(options1Items.get(options1).getPickerViewText(),
                        options2Items.get(options1).get(option2),
                        options3Items.get(options1).get(option2) .get(options3));
            }
        });
    }

    /**
     * Field initializers run at construction, so these lists already exist when initLocationInfo
     * fills them even though they are declared below it.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected int getContentViewID() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void initDagger() {

    }

    @Override
    protected void initToolBar() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is how edits made in UpdateSpecialProfileActivity, started
        // without a result, appear on return.
        myProfilePresenter.getMyProfile();
    }

    @Override
    public void refreshUI(Object obj) {
        if (obj instanceof MyProfileModel){
            MyProfileModel myProfileModel = (MyProfileModel)obj;
            if (myProfileModel.getCode() == 200){
                dataInfo = myProfileModel.getData();
                tvNickName.setText(dataInfo.getNickname());
                tvRealName.setText(dataInfo.getName());
                tvSex.setText(dataInfo.getGender());
                tvWork.setText(dataInfo.getIdentity());
                // Same dotted province.city.district form that the picker listener writes.
                tvAddress.setText(dataInfo.getProvince() + "." + dataInfo.getCity() + "." + dataInfo.getDistrict());
                tvColleage.setText(dataInfo.getSchool());
                tvCompany.setText(dataInfo.getHospital());
                tvSpecialAddress.setText(dataInfo.getAddress());
                tvProfession.setText(dataInfo.getSpecial());
                Glide.with(mContext).load(dataInfo.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            }else {
                // Errors go to ExceptionUtils with the server code and message; this load passes
                // false, while the upload failure below passes true.
                ExceptionUtils.getInstance().processException(mContext,myProfileModel.getCode(),myProfileModel.getMessage(),false);
            }

        }
        // Second step of an avatar change: the uploaded file path is sent as the new avatar. A
        // refused upload only shows the server's message.
        if (obj instanceof UploadModel){
            UploadModel uploadModel = (UploadModel) obj;
            if (uploadModel.getCode() == 200) {
                String path = uploadModel.getData().getFile();
                myProfilePresenter.updateAvater(path);
            } else {
                ExceptionUtils.getInstance().processException(mContext, uploadModel.getCode(), uploadModel.getMessage(), true);
            }
        }
        // Third step of the avatar change: success reloads the profile so the stored avatar is
        // shown; a non-200 code only logs.
        if (obj instanceof UpdateAvaterModel){
            UpdateAvaterModel  updateAvaterModel = (UpdateAvaterModel)obj;
            if (updateAvaterModel.getCode() == 200){
                myProfilePresenter.getMyProfile();
            }
            LogUtil.error("UpdateAvaterModel ");
        }
        // A picked value is saved: the profile is reloaded, so an earlier reload cannot put the old one back.
        if (obj instanceof FlipSelectModel && ((FlipSelectModel) obj).getCode() == 200){
            myProfilePresenter.getMyProfile();
        }
    }

    @OnClick(R.id.id_for_left)
    void onClickBack(){
        finish();
    }

    @OnClick(R.id.id_for_my_profile_header)
    void updateHeader(){
        // First step of the avatar change; the picker answers through onActivityResult with
        // IMAGE_PICKER as the request code.
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);

    }

    @OnClick(R.id.id_for_update_nick_name_rl)
    void updateNickName(){
        Intent intent = new Intent();
        intent.setClass(mContext,UpdateSpecialProfileActivity.class);
        // With no profile loaded yet, the data extra is left out and the editor gets no current
        // value.
        if (dataInfo != null){
            intent.putExtra("data",dataInfo.getNickname());
        }
        // Flags 0, 1 and 2 tell the shared editor which field it is changing, with a title to
        // match.
        intent.putExtra("flag",0);
        intent.putExtra("title","昵称");
        startActivity(intent);
    }


    @OnClick(R.id.id_for_update_real_name_rl)
    void updateRealName(){
        Intent intent = new Intent();
        intent.setClass(mContext,UpdateSpecialProfileActivity.class);
        if (dataInfo != null){
            intent.putExtra("data",dataInfo.getName());
        }
        intent.putExtra("flag",1);
        intent.putExtra("title","真实姓名");
        startActivity(intent);
    }

    @OnClick(R.id.id_for_special_address_rl)
    void onSpecialAddress(){
        Intent intent = new Intent();
        intent.setClass(mContext,UpdateSpecialProfileActivity.class);
        if (dataInfo != null){
            intent.putExtra("data",dataInfo.getAddress());
        }
        intent.putExtra("flag",2);
        intent.putExtra("title","详细地址");
        startActivity(intent);
    }

    @OnClick(R.id.id_for_gender_rl)
    void onGenderSelect(){
        // Flags 3 to 7 tell SelectFlipActivity which choice to offer; each launcher uses its own
        // request code so the result lands in the matching branch of onActivityResult.
        Intent intent = new Intent();
        intent.setClass(mContext,SelectFlipActivity.class);
        intent.putExtra("flag",3);
        intent.putExtra("title","性别");
        startActivityForResult(intent,FLAG_SELECT_GENDER);
    }

    @OnClick(R.id.id_for_identity)
    void onSelectIdentities(){
        Intent intent = new Intent();
        intent.setClass(mContext,SelectFlipActivity.class);
        intent.putExtra("flag",4);
        intent.putExtra("title","身份");
        startActivityForResult(intent,FLAG_SELECT_IDENTITY);
    }



    @OnClick(R.id.id_for_school_rl)
    void onSelectSchools(){
        Intent intent = new Intent();
        intent.setClass(mContext,SelectFlipActivity.class);
        intent.putExtra("flag",5);
        intent.putExtra("title","学校");
        startActivityForResult(intent,FLAG_SELECT_SCHOOL);
    }


    @OnClick(R.id.id_for_hospital_rl)
    void onSelectHospital(){
        Intent intent = new Intent();
        intent.setClass(mContext,SelectFlipActivity.class);
        intent.putExtra("flag",6);
        intent.putExtra("title","医院");
        startActivityForResult(intent,FLAG_SELECT_HOSPITAL);
    }

    @OnClick(R.id.id_for_special_professional_rl)
    void onSelectSpecialProfessional(){
        Intent intent = new Intent();
        intent.setClass(mContext,SelectFlipActivity.class);
        intent.putExtra("flag",7);
        intent.putExtra("title","专长");
        startActivityForResult(intent,FLAG_SELECT_SPECIAL_PRO);
    }


    @OnClick(R.id.id_for_city_rl)
    void onCityPicker(){
        // Changes the status bar before showing the picker; the confirm listener sets the main
        // colour back.
        StatusBarUtil.createStatusBarView(MyProfileActivity.this,R.color.warmlive_main_color_trulent);
        pvOptions.show();
    }


    /**
     * The image branch needs both RESULT_CODE_ITEMS and IMAGE_PICKER. The choice branches below
     * need only the request code and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image comes back with ImagePicker's own result code rather than RESULT_OK. It
        // is previewed at once from the local file, then uploaded, and refreshUI continues the
        // chain when UploadModel arrives.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data!=null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtil.error("onActivityResult");
                // An empty list changes neither the preview nor the upload.
                if (images.size()>0){

                    Glide.with(mContext).load("file://"+images.get(0).path).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
                    imageItem = images.get(0);
                    myProfilePresenter.upload(imageItem);
                }
            } else {
                LogUtil.error("onActivityResult");
            }
        }

        // a cancelled selection returns no data
        if (data == null){
            return;
        }

        // The image branch also reaches this point, but IMAGE_PICKER matches none of the request
        // codes below, so a picked image is handled only once.
        if (requestCode == FLAG_CITY_SELECT){
            String city = (String) data.getSerializableExtra("city");
            tvAddress.setText(city);
        }

        // Each choice branch shows the picked label right away and saves its key; refreshUI
        // reloads the profile when the save answers with 200. A result without a flipSelectModel
        // extra changes nothing.
        if (requestCode == FLAG_SELECT_GENDER){
            FlipSelectModel.DataInfo flipSelectModel = (FlipSelectModel.DataInfo) data.getSerializableExtra("flipSelectModel");
            if (flipSelectModel != null){
                tvSex.setText(flipSelectModel.getValue());
                myProfilePresenter.updateGender(flipSelectModel.getKey());
            }
        }
        if (requestCode == FLAG_SELECT_IDENTITY){
            FlipSelectModel.DataInfo flipSelectModel = (FlipSelectModel.DataInfo) data.getSerializableExtra("flipSelectModel");
            if (flipSelectModel != null){
                tvWork.setText(flipSelectModel.getValue());
                myProfilePresenter.updateId(flipSelectModel.getKey());
            }
        }

        if (requestCode == FLAG_SELECT_SCHOOL){
            FlipSelectModel.DataInfo flipSelectModel = (FlipSelectModel.DataInfo) data.getSerializableExtra("flipSelectModel");
            if (flipSelectModel != null){
                tvColleage.setText(flipSelectModel.getValue());
                myProfilePresenter.updateSchool(flipSelectModel.getKey());
            }
        }


        if (requestCode == FLAG_SELECT_HOSPITAL){
            FlipSelectModel.DataInfo flipSelectModel = (FlipSelectModel.DataInfo) data.getSerializableExtra("flipSelectModel");
            if (flipSelectModel != null){
                tvCompany.setText(flipSelectModel.getValue());
                myProfilePresenter.updateHosiptal(flipSelectModel.getKey());
            }
        }

        if (requestCode == FLAG_SELECT_SPECIAL_PRO){
            FlipSelectModel.DataInfo flipSelectModel = (FlipSelectModel.DataInfo) data.getSerializableExtra("flipSelectModel");
            if (flipSelectModel != null){
                tvProfession.setText(flipSelectModel.getValue());
                myProfilePresenter.updateSpecial(flipSelectModel.getKey());
            }
        }
    }

}
