/*
 * Stand-in for the backend's key store: the private half of the app's RSA key pair (PKCS#8 DER,
 * Base64). The public half is res/raw/publickey (X.509 DER), which RSACrypto reads on the app side.
 */
package server;

final class ServerKey {

    static final String PRIVATE_PKCS8_BASE64 =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCd5+vDYqHZfGk7xHtSr1beGKqo" +
            "VREgTLelxl3ET7OEi//Q0OAv7u7udmAvXZLldv7IT9UrNN8g+fCjtdtA5tUOEi9H0ghBfvqmtppZ" +
            "GGKgjePj3EZ+izHXIY/hw3UxmAuVhYR7uQ/BBwpafHatpGBRBA/c3MlN0W7kmbK2X9mhY6wuBrUR" +
            "jtNYKgQdQCEKcUnn9/KFtRjZHOiCd7e4dHyKgA8FPVVsFWMUkE2Jf/zqZZvP3Qj5GHReFWaCfM5Q" +
            "k6C+cbxvivTOguuco8x4HnEqJkONv83dS9et55WdL3k0SvNFtA7K1NqXQcCFMfoL6IC/3Db/+tTs" +
            "DT90mBcdNHObAgMBAAECggEAAxhF0rk+5EruzM3QTK+zeDgWWC2WX74FcydzRY2kvlgafrR+psDI" +
            "8vmGCTaNJ8KSjx5co0Sdi7jHI55E51t4bnSApv3nKtqFqE6vOgPwAMkraFLe1G5dCaQr40giryUE" +
            "d8WMepRLW3vhpCIaFvXRMGEJiPQH5bwVjVDFlwqqA8BzUD4dHu/fsHQMgryj6e8uRXx+xHdJuAde" +
            "JvIIbWfw9N6isoJEXV5uUO2yBH3FRtZG0WH9BRzA8fIgGrdm0JXa11iGDLV8gjcy0E0a9UzQ4PIp" +
            "HcJZMmMJrjlQ4Ym4T55B7Cub163PiY9omVTgob9d/C8dRbqLBP80LW7SIiB/oQKBgQDYvENs4SAA" +
            "WsEVr/D5u7HaZzcUtJbUk73s5M2YLXLN7K890w0sNizaMyqEBQ6CsvlJNTEgZ/Cthzht29/XFT65" +
            "EUtCsokwp3iS8jq7eb1+W7Fw69KVUlGvZCpTiMTOmPbWjuBkyWFGPUsv+Iki7c/gxuOnM6HzBj4k" +
            "Q0G74XEWqwKBgQC6g0UF8Yv4ddr0ORMZgexzXo8zzfixtKwGRqoaIJ/DvZYfNwS2EmSlBF3aMfXL" +
            "n80zRmQa6vedAWF1fKG8d1JcpDOvBp29CXSfeobsdBRu3Hdcimi7ZH3AWFelIvqe92Z1wgPM2mrE" +
            "WYkTLBnoCkkYjFfsoC2hX/b45Ela7MrW0QKBgQDLSstztTZvHrE9xmoh1Qxd77KamUlg27OqIHM3" +
            "6mlk/jzhoLUaYzZu9M9MRfH2ZimtoVcTLmtyWQN1CGhNNoA+1xng1dYY7P0L2Gl+sBIuE5O8d3Zu" +
            "2WgFO873y7HOl2vwlNOltb6oQ5XiyRzYxnfWPrgKfUPK0HA5U1y0/iE1QQKBgQCdBf0rZtOHp3li" +
            "GVcKJ4bxDlATtjnFKq2VTxLQklzPR6LGvuQ5gTy4bPeyxlMATpZMr9uBigZTaaEqb3YfHHn7wsY8" +
            "eZ59UyObTGWhVo0JVJUtFN3dvlncgMOxJMTI5tKdG21lnxE6I4My3/Mjlt05TJaNgcFI1mkv28oi" +
            "Qa73sQKBgBRzq7p49N2hL5LQVZDtV2QW8XizpIOGu1t4rpE1EGwKBFAOgFLks7CDvSUxgzUajgtr" +
            "P3Bd8+1A/2/Xe7JQPQWJpHf5Ibmu5Fn23FkcAiUOvaRvxkGjiCnfVXNpq9wdv9heRIUy1c8Zi3XS" +
            "/3xd/f7IDSSrsqOK6mmD3tFsHdaO";
    private ServerKey() {
    }
}
