// Out of the build: Google Mobile Ads debug-menu dialog handlers that R8 merged into
// ConfirmDialogListener as kinds 1 to 3 (store the picked item, confirm an ad-inspector action,
// open the Ad Manager help page) and the constructor that builds kind 3. No app screen reaches
// them; they are kept here unchanged, cut from ConfirmDialogListener.
            case 1: {
                ((AtomicInteger) target).set(which);
                // Kind 1 keeps the index of the chosen item where the dialog's owner can read it.
                break;
            }
            case 2: {
                ((DialogAction) target).confirm();
                break;
            }
            default: {
                final ScreenState screenState = AdRuntime.instance.screenState;
                ScreenState.openUrl((Context) target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                break;
            }
    /**
     * Always builds kind 3, which opens a help page in the given context; the dialog argument is
     * not stored.
     */
    public ConfirmDialogListener(AdDebugDialog debugDialog, Context target) {
        // target is the context that the default branch passes to openUrl.
        this.kind = 3;
        this.target = target;
    }
