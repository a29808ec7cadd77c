/*
 * Activity that only shows activity_test. It also has a static helper that uses reflection on the
 * object's runtime class to read its public methods, public constructors and declared fields into
 * locals, without returning them.
 */
package com.lantevex.intelligent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 测试类
 */

public class TestActvity extends SzBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }


/**
 * 反射的使用
 * */

    public static void getClassMessage(Object obj) {
        Class<?> clazz = obj.getClass();  //1.使用Object类中的getClass()方法来获取字节码文件对象
    /*反射的核心技术：类的成员变量 方法 构造方法等都封装成了类
     * 只要获取到当前类的字节码文件就可以获取所有的成员的对应的对象，
     * 然后就可以通过对应的成员对象操作对应的方法，成员变量，构造方法。
     * */
        Method[] method = clazz.getMethods();//2.获取所有的public公有的方法
        Constructor<?>[] constructor = clazz.getConstructors();//3.获取所有的构造方法
        // Unlike getMethods, getDeclaredFields includes private fields but leaves out inherited
        // ones.
        Field[] field = clazz.getDeclaredFields();//4.获取所有的成员变量
    }
}
