package com.neusoft.ssp.assistant.entity;

/** An app of the update service: its version, notes, and the phone and car packages. */
public class APPInfoEntity {
    private String version;
    private String summary;
    private PackageInfo packageInfo;

    public String getVersion() {
        return version;
    }

    public String getSummary() {
        return summary;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public static class PackageInfo {
        private Car car;
        private Phone phone;

        public Car getCar() {
            return car;
        }

        public Phone getPhone() {
            return phone;
        }
    }

    public static class Car {
        private String processName;

        public String getProcessName() {
            return processName;
        }
    }

    public static class Phone {
        private String url;
        private String packageName;

        public String getUrl() {
            return url;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
