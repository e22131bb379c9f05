/*
 * Serializable holder for one list row on several screens; each constructor fills only the fields
 * one screen uses, and the rest keep their defaults. String fields start as "", so getters for
 * fields the chosen constructor skipped return an empty string, while default1, pno and
 * product_in_cart stay null. Callers read values through the lowercase getters and change some
 * through setters or the public fields.
 */
package com.app.hello_ride_user.bean;

import java.io.Serializable;

public class Item implements Serializable
{
	//Driver Report
    String placeholder = "";
    
    //Cart
    private String breef = "",dish_food = "",food_price = "",imageId = "",add_title = "",address = "",
    	 def="";
    
    //Order Page & Order Detail
    public  String storenm = "",orderno="",orderdate="",orderstatus="",totalprice="",totalitem="";
    
    //This is for Schedule Ores
    public String o_date = "",order_meter = "",ordertotalprice = "";
    public String driver_image = "";
	/**
	 * These three have no initializer, so they are null until a constructor or setter fills them,
	 * unlike the String fields.
	 */
	private String default1;
	private Integer pno;
	/**
	 * Unboxing getproduct_in_cart() or getpno() to int throws a NullPointerException on an item
	 * built by a constructor that skips that field.
	 */
	private Integer product_in_cart;

    //cart Fragment
    public Item( String imageId,String breef,String dish_food,String food_price, Integer product_in_cart) {
        this.imageId = imageId;
        this.breef = breef;
        this.dish_food = dish_food;
        this.food_price = food_price;
        this.product_in_cart = product_in_cart;
    }

    //Address Fragment
    public Item( String add_title, String address, Integer pno, String default1) {
        this.add_title = add_title;
        this.address = address;
        this.pno = pno;
        this.default1 = default1;
    }

    //This is for Driver Reports
    
    public Item( String driver_image,String o_date,String order_meter,String ordertotalprice) {
        this.driver_image = driver_image;
        this.o_date = o_date;
        this.order_meter = order_meter;
        this.ordertotalprice = ordertotalprice;
    }

    //Order Activity Start
    
    public Item(String storenm,String orderno,String orderdate,String orderstatus,String totalprice,String totalitem) {
        this.storenm = storenm;
        this.orderno = orderno;
        this.orderdate = orderdate;
        this.orderstatus = orderstatus;
        this.totalprice = totalprice;
        this.totalitem = totalitem;
    }
    
    
    public String getImageId() {return imageId;}
    public String getadd_title() {return add_title;}
    public String getaddress() {return address;}
    public String getbreef() {return breef;}
    public String getdef() {return def;}
    public String getdefault1() {return default1;}
    public String getdish_food() {return dish_food;}
    public String getdriver_image() {return driver_image;}
    public String getfood_price() {return food_price;}
    public String geto_date() {return o_date;}
    public String getorder_meter() {return order_meter;}
    public String getorderdate() {return orderdate;}
    public String getorderno() {return orderno;}
    public String getorderstatus() {return orderstatus;}
    public String getordertotalprice() {return ordertotalprice;}
    public Integer getpno() {return pno;}
    public Integer getproduct_in_cart() {return product_in_cart;}

    
    //Order Activity Start
    public String getstorenm() {
    	return storenm;
    	}
    
    public String gettotalitem() {return totalitem;}
    public String gettotalprice() {return totalprice;}

    
    
    /**
     * Order and driver fields have no setters, but they are public and can be assigned directly.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setProduct_in_cart(Integer product_in_cart) {
        this.product_in_cart = product_in_cart;
    }
    
    public void setadd_title(String add_title) {
        this.add_title = add_title;
    }

    public void setaddress(String address) {
        this.address = address;
    }
    
    public void setbreef(String breef) {
        this.breef = breef;
    }
    public void setdef(String def) {
        this.def = def;
    }
    public void setdefault1(String default1) {
        this.default1 = default1;
    }
    public void setdish_food(String dish_food) {
        this.dish_food = dish_food;
    }
    public void setfood_price(String food_price) {
        this.food_price = food_price;
    }
    public void setpno(Integer pno) {
        this.pno = pno;
    }

    public void setstorenm(String storenm) {
        this.storenm = storenm;
    }
   
}
