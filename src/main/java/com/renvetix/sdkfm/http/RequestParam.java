/*
 * Turns name/value pairs into a URL query string: fill a Builder with add, call build, then call
 * formatUrl on the result. The built object shares the builder's HashSet, so later add calls on
 * that builder still change it. Param keeps identity equality, so a name added twice stays twice,
 * and the order of pairs follows the HashSet.
 */
package com.renvetix.sdkfm.http;

import android.net.Uri;
import android.text.TextUtils;

import com.renvetix.sdkfm.LG;

import java.util.HashSet;
import java.util.Set;

public class RequestParam {
    private Set<Param> params;
    private Builder builder;
    public RequestParam(Set<Param> params,Builder builder){
        this.params = params;
        this.builder = builder;
    }

    /**
     * Only values are encoded with Uri.encode; names go in as given. A null or empty value is
     * dropped, and if that Param is required the gap is only logged with a NullPointerException,
     * never thrown. Example: {q="a b"} builds "?q=a%20b&" and returns "?q=a%20b". With no usable
     * value it returns "?", while a null set returns "".
     */
    public String formatUrl(){
        if(params == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (Param param : params){
            if(! TextUtils.isEmpty(param.value)){
                sb.append(param.name);
                sb.append("=");
                sb.append(Uri.encode(param.value));
                sb.append("&");
                LG.e("参数：name:"+param.name+" value:"+param.value);
            }else{
                if(param.required){
                    LG.e("params name:"+param.name,new NullPointerException("required param is null"));
                }
            }
        }
        // drop the trailing '&'
        if(sb.length()>1){
            return  sb.subSequence(0,sb.length()-1).toString();
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "RequestParam{" +
                "params=" + params +
                '}';
    }

    static final class Builder{
        Set<Param> params = new HashSet<>();

        public Builder add(String name, String value){
            params.add(new Param(name,value));
            return  this;
        }

        public Builder add(String name, String value, boolean required){
            params.add(new Param(name,value,required));
            return this;
        }

        public RequestParam build(){
            return new RequestParam(params,this);
        }
    }
    static  class  Param{
        String name;
        String value;
        boolean required;

        public Param(String name, String value){
            this.name = name;
            this.value = value;
            this.required = false;
        }

        public Param(String name, String value, boolean required) {
            this.name = name;
            this.value = value;
            this.required = required;
        }
    }
}
